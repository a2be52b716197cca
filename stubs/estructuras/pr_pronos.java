package estructuras;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the maker's outside class estructuras.pr_pronos: the
 * pron&oacute;sticos (forecasts) of one sheet, found by the sheet's id. No
 * registry serves it. This one keeps each sheet's list in memory for the run:
 * every pr_pronos made with the same id shares one list, which the host
 * program fills.
 */
public class pr_pronos
{
	private static final Hashtable sheets = new Hashtable();

	public Vector vpronos;

	public pr_pronos(long sheetId)
	{
		synchronized (sheets)
		{
			Long key = Long.valueOf(sheetId);
			vpronos = (Vector) sheets.get(key);
			if (vpronos == null)
			{
				vpronos = new Vector();
				sheets.put(key, vpronos);
			}
		}
	}
}
