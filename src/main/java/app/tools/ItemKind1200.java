/*
 * A GameItem with no data: writeTo stores only its kind code, 1200.
 */
package app.tools;

public class ItemKind1200 extends GameItem {

	public ItemKind1200() {
		super(1200);
	}
}
