package app.dialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

// A ticket file <dir>/<name><extension>: a ZIP holding a header entry (the
// ArchiveRecord, written first) and a data entry (the Config's state,
// through ArchiveStreams).

public class PronoTicket
{
	private String fileName;
	private ArchiveRecord record = new ArchiveRecord("");
	private Config config = new Config();
	private ZipFile zipIn = null;
	private ZipOutputStream zipOut = null;

	public PronoTicket(String dir, String name)
	{
		fileName = DialogUtil.buildPath(dir, name) + DialogUtil.getFileExtension();
	}

	// opens the file for reading, if it is there
	public boolean open()
	{
		close();
		try
		{
			if (new File(fileName).isFile())
				zipIn = new ZipFile(fileName);
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
		return zipIn != null;
	}

	// reads the header and the data of the file
	public boolean load()
	{
		boolean ok = false;
		if (!open())
			return false;
		try
		{
			Enumeration entries = zipIn.entries();
			if (entries.hasMoreElements())
			{
				ObjectInputStream oin = new ObjectInputStream(
						zipIn.getInputStream((ZipEntry) entries.nextElement()));
				ok = record.readFrom(oin);
				oin.close();
			}
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
		config.copyFrom(readFile());
		return ok;
	}

	// reads the Config kept in the data entry
	public Config readFile()
	{
		Config read = new Config();
		if (zipIn == null && !open())
			return read;
		ArchiveStreams streams = new ArchiveStreams();
		streams.openInput(zipIn);
		if (streams.input != null)
		{
			try
			{
				read.version = streams.input.readInt();
				if (read.readState(streams.input))
					read.count = read.getItemCount();
			}
			catch (IOException e)
			{
				System.out.println(e);
			}
		}
		return read;
	}

	// starts a new file in place of the old one
	public boolean write()
	{
		close();
		try
		{
			zipOut = new ZipOutputStream(new FileOutputStream(fileName));
			return true;
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
		return false;
	}

	public boolean writeRecord(ArchiveRecord rec, Config conf)
	{
		if (zipOut == null && !write())
			return false;
		ArchiveStreams streams = new ArchiveStreams();
		if (rec.writeTo(zipOut) && streams.beginWrite(zipOut))
		{
			conf.writeState(streams.output);
			return streams.flush();
		}
		return false;
	}

	public boolean compare(Config first, Config second)
	{
		return first.getValue() == second.getValue();
	}

	public void setRecord(ArchiveRecord rec)
	{
		record.copyFrom(rec);
	}

	public ArchiveRecord getRecord()
	{
		return record;
	}

	public void setConfig(Config conf)
	{
		config.copyFrom(conf);
	}

	public Config getConfig()
	{
		return config;
	}

	public void close()
	{
		try
		{
			if (zipOut != null)
				zipOut.close();
			if (zipIn != null)
				zipIn.close();
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
		zipOut = null;
		zipIn = null;
	}

	public void finalize()
	{
		close();
	}
}
