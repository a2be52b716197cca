/*
 * A GameItem with no data: writeTo stores only its kind code, 200.
 */
package app.tools;

public class ItemKind200 extends GameItem {

	public ItemKind200() {
		super(200);
	}
}
