/*
 * A GameItem with no data: writeTo stores only its kind code, 300.
 */
package app.tools;

public class ItemKind300 extends GameItem {

	public ItemKind300() {
		super(300);
	}
}
