/*
 * Empty marker interface, implemented by JadePlugin's nested server data provider next to Jade's
 * own interface.
 */
package com.obdenix.pageable_chests_k.client;

public interface ChestDataProvider {}
