package app.dialogs;

import java.awt.Frame;
import java.io.File;

/*
 * Uses the dialogs as a host program would: saves the current ticket before
 * leaving (SyncJob), shows the ticket folder's info (InfoDialog), then lets
 * the user browse the saved tickets (SearchDialog, which opens the ticket's
 * details).
 * Argument: the folder for the ticket (default: the working folder).
 */
public class Example
{
	public static void main(String[] args)
	{
		String dir = args.length > 0 ? args[0] : System.getProperty("user.dir");

		ArchiveRecord record = new ArchiveRecord("EXAMPLE");
		record.setLevel(8);
		Config sheet = new Config(System.currentTimeMillis());
		new SyncJob(record, sheet, dir, "EXAMPLE").sync();

		FileRecord folder = new FileRecord();
		folder.name = new File(dir).getName();
		folder.key = dir;
		new InfoDialog(null, folder, true).setVisible(true);

		SearchDialog search = new SearchDialog((Frame) null, 6, 200, true);
		search.setVisible(true);
		System.out.println(search.getResult() + " " + search.selectedPath + " " + search.selectedName);
		System.exit(0);
	}
}
