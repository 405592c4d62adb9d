package example; public class Start { public static void main(String[] a) {} }
