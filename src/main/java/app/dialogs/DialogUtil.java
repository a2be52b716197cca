package app.dialogs;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.io.File;
import java.net.URI;

import javax.swing.ImageIcon;

import app.widgets.OptionDialogs;
import app.widgets.ResourceLoader;

// This package's helpers: message and confirm boxes, help pages, images,
// and the paths of the ticket files and of the folder database.

public class DialogUtil
{
	public static final int YES_OPTION = OptionDialogs.YES_OPTION;
	public static final int NO_OPTION = OptionDialogs.NO_OPTION;

	// names of the games, by ArchiveRecord kind; the maker's texts are not in the tree
	public static final String[] GAME_NAMES = new String[9];
	static
	{
		java.util.Arrays.fill(GAME_NAMES, "");
	}

	public static void showMessage(Component owner, String message, String title)
	{
		OptionDialogs.showMessage(owner, message, title);
	}

	public static int showConfirm(Component owner, String message, String title)
	{
		return OptionDialogs.askConfirm(owner, message, title);
	}

	public static int showConfirm(String message, String title)
	{
		return OptionDialogs.askConfirm(message, title);
	}

	// opens a help page in the browser, where the machine has one
	public static void showHelp(String page)
	{
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(page));
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	// images: a blank placeholder where the image is missing
	public static ImageIcon getResource(String name)
	{
		return new ImageIcon(ResourceLoader.getResource(name));
	}

	public static ImageIcon getButtonImage(String name)
	{
		return getResource(name);
	}

	public static Image getIconImage(String name)
	{
		return getResource(name).getImage();
	}

	public static String getFileExtension()
	{
		return ".zip";
	}

	public static String buildPath(String dir, String name)
	{
		if (dir.length() == 0)
			return name;
		return new File(dir, name).getPath();
	}

	// folder of the folder database: the working folder
	public static String getDataDirectory()
	{
		return System.getProperty("user.dir") + File.separator;
	}
}
