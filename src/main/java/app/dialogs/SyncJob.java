/*
 * Holds an archive record and config, and sync decides whether to write them to a ticket file at
 * path and label. A write needs a nonzero config value, a record offset of -1 and needsSync to
 * report the file missing or different. The user must then confirm, and chooses a file name if
 * label is empty. The PronoTicket is opened, given the record and config, written, closed and
 * finalized in that order.
 */
package app.dialogs;

import java.io.File;

public class SyncJob
{
	ArchiveRecord record = new ArchiveRecord("");
	Config config = new Config();
	public String label = "";
	String path = "";

	public SyncJob(ArchiveRecord rec, Config conf, String path, String label)
	{
		record.copyFrom(rec);
		config.copyFrom(conf);
		this.path = path;
		this.label = label;
	}

	public void sync()
	{
		int response;

		if ((label.length() > 0 && path.length() > 0) ||
				config.getValue() != 0)
		{
			// The inner test requires a nonzero config value, so in effect the label and path
			// check above does not decide anything alone.
			if (config.getValue() != 0)
			if (record.getOffset() == -1)
				if (needsSync())
				{
					response = DialogUtil.showConfirm(decodeText("") + label + decodeText(""),
							decodeText(""));
					// Any answer other than NO_OPTION continues.
					if (response != DialogUtil.NO_OPTION)
					{
						if (label.length() == 0)
						{
							response = DialogUtil.showConfirm(decodeText(""),
									decodeText("")
									);
							if (response == DialogUtil.YES_OPTION)
							{
								String name = new String();
								// Repeats until a non-empty name is chosen; an empty choice asks
								// again, and any answer but YES returns without writing.
								while (name.length() == 0)
								{
									SaveFileDialog save = new SaveFileDialog(null, decodeText(""), 200, true);
									save.show();

									name = save.selectedName;
									if (save.selectedName.length() == 0)
										if (DialogUtil.showConfirm(decodeText(""),
												decodeText("") ) != DialogUtil.YES_OPTION)
											return;
									path = save.selectedPath;
									label = save.selectedName;
									record.setName(save.selectedName);
								}
							}
							else
							{
								return;
							}
						}


						PronoTicket ptk = new PronoTicket(path, label);
						ptk.open();

						if (record != null)
						{
							ptk.setRecord(record);
							ptk.setConfig(config);
						}
						ptk.write();

						ptk.writeRecord(record, config);


						ptk.close();
						ptk.finalize();

					}
				}
		}
	}

	boolean needsSync()
	{
		if (record.getSize() == -1)
		{

			// Only a record size of -1 leads to a disk check; any other size means no sync.
			String fname = DialogUtil.buildPath(path, label) + DialogUtil.getFileExtension();
			File file = new File(fname);

			if (!file.exists())
				return true;
			else
			{
				PronoTicket ptk = new PronoTicket(path, label);
				ptk.open();
				// A true from compare skips the write; false, or a missing file, forces it.
				if (ptk.compare(ptk.readFile(), config))
					return false;
				else
					return true;
			}
		}
		else
			return false;
	}

	// XOR-decodes text kept in encoded form
	private static String decodeText(String text)
	{
		char [] raw = text.toCharArray();
		int len = raw.length;
		for (int i = 0; i < len; i++)
		{
			char r = raw[i];

			int key = 0;
			// The same five-step cyclic XOR as in RecordStore but with different key values, so
			// text encoded for one class does not decode in the other.
			switch (i % 5)
			{
				case 0:
					key = 99;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 92;
					break;
				case 4:
					key = 5;
					break;
			}
			raw[i] = (char)(r ^ key);
		}

		return new String(raw);
	}

}
