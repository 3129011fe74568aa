package telmerel.app.forms;

/**
 * Four list modes: SelProd and UltVendas, each also with a _Cons variant.
 */
public enum ProdPedListMode {
	 SelProd, UltVendas, SelProd_Cons, UltVendas_Cons
}
