/*
 * A GameItem with no data: writeTo stores only its kind code, 1400.
 */
package app.tools;

public class ItemKind1400 extends GameItem {

	public ItemKind1400() {
		super(1400);
	}
}
