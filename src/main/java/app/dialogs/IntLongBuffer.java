/*
 * Holds paired long and int arrays with a size count; each array gets at least 20 slots, while
 * size keeps the requested value.
 */
package app.dialogs;

public class IntLongBuffer
{
	public long [] longValues;
	public int [] intValues;
	public int size;


	public IntLongBuffer(int size)
	{
		if (size < 20)
		{
			longValues = new long[20];
			intValues = new int[20];
		}
		else
		{
			longValues = new long[size];
			intValues = new int[size];
		}

		this.size = size;
	}


}
