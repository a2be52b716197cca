/*
 * A GameItem with no data: writeTo stores only its kind code, 700.
 */
package app.tools;

public class ItemKind700 extends GameItem {

	public ItemKind700() {
		super(700);
	}
}
