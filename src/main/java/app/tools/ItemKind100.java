/*
 * A GameItem with no data: writeTo stores only its kind code, 100.
 */
package app.tools;

public class ItemKind100 extends GameItem {

	public ItemKind100() {
		super(100);
	}
}
