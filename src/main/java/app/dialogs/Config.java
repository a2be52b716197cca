package app.dialogs;

// The sheet a ticket is kept for: its id (0 = no sheet, nothing to save)
// and its pronosticos, as PronoTracker follows them.

public class Config extends PronoTracker
{
	public Config()
	{
		super(0);
	}

	public Config(long sheetId)
	{
		super(sheetId);
	}

	public long getValue()
	{
		return getTimestamp();
	}

	public void copyFrom(Config from)
	{
		version = from.version;
		setTimestamp(from.getTimestamp());
		items = from.items;
		count = from.count;
	}
}
