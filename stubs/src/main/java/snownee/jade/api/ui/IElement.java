// Stand-in for Jade's IElement: a tooltip element.
package snownee.jade.api.ui;

public interface IElement {
}
