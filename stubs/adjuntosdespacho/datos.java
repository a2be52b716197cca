package adjuntosdespacho;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import app.widgets.ResourceLoader;

/**
 * Stand-in for the maker's outside class adjuntosdespacho.datos (the maker's
 * product data: logo, about text and the web pages of the dispatch service).
 * No registry serves it. The logo is a blank placeholder image; the pages
 * come from system properties that point at this machine by default:
 * datos.portal (http://localhost/) and datos.intermedia
 * (http://localhost/despacho), which gets the request file's path and name
 * as query parameters; datos.acercade is the about text (empty by default).
 */
public class datos
{
	public static Icon Logo()
	{
		return new ImageIcon(ResourceLoader.getResource(""));
	}

	public static URL URLPortal()
	{
		return url(System.getProperty("datos.portal", "http://localhost/"));
	}

	public static URL URLIntermedia(String path, String name)
	{
		String page = System.getProperty("datos.intermedia", "http://localhost/despacho");
		return url(page + "?path=" + encode(path) + "&name=" + encode(name));
	}

	public static String ObtenerTextoACercaDe()
	{
		return System.getProperty("datos.acercade", "");
	}

	private static String encode(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static URL url(String spec)
	{
		try
		{
			return new URL(spec);
		}
		catch (MalformedURLException e)
		{
			throw new IllegalArgumentException(spec, e);
		}
	}
}
