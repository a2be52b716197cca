package app.ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// copies one file over another and checks the copy (backups of the database files, data files between folders)
class FileComparer
{
	File source;
	File target;

	FileComparer(String from, String to)
	{
		setFiles(from, to);
	}

	void setFiles(String from, String to)
	{
		source = new File(from);
		target = new File(to);
	}

	boolean sourceExists()
	{
		return source.isFile();
	}

	boolean targetExists()
	{
		return target.exists();
	}

	// returns true if the target now holds the source's bytes
	boolean copy()
	{
		if (!sourceExists())
			return false;
		try
		{
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
			return false;
		}
	}

	// copies, then reads both files back and returns true if they are equal
	boolean compare()
	{
		if (!copy())
			return false;
		try
		{
			return Files.mismatch(source.toPath(), target.toPath()) == -1L;
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
			return false;
		}
	}
}
