package app.dialogs;

// One ticket found in a folder: its name, size and time of change.

public class SearchResult
{
	public String name = "";
	public long size = 0;
	public String modified = "";
}
