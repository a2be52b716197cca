package app.dialogs;

// A folder of the folder list: shown name, path (its key), comment and kind.

public class FileRecord
{
	public String name = "";
	public String key = "";
	public String comment = "";
	public int kind = 0;
}
