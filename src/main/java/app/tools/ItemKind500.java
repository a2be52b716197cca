/*
 * A GameItem with no data: writeTo stores only its kind code, 500.
 */
package app.tools;

public class ItemKind500 extends GameItem {

	public ItemKind500() {
		super(500);
	}
}
