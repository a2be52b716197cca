/*
 * A GameItem with no data: writeTo stores only its kind code, 400.
 */
package app.tools;

public class ItemKind400 extends GameItem {

	public ItemKind400() {
		super(400);
	}
}
