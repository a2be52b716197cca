/*
 * Pairs a long timestamp with a one-byte flag, with copy and equality helpers and stream read and
 * write. writeTo writes the long and then the byte, and readFrom reads them in the same order, so
 * the two must stay in step for a round trip.
 */
package app.tools;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 日付と管理するためのフラグ。
 */

public class StampedFlag {
	
	/**
	 * タイムスタンプ
	 */
	private long timestamp;
	
	/**
	 * フラグ
	 */
	private byte flag;
	
	public StampedFlag(){}
	
	public StampedFlag(long timestamp, byte flag){
		this.timestamp = timestamp;
		this.flag = flag;
	}
	
	/**
	 * タイムスタンプを設定
	 */
	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}
	
	/**
	 * フラグを設定
	 */
	public void setFlag(byte flag){
		this.flag = flag;
	}
	
	/**
	 * タイムスタンプを調べる
	 */
	public long getTimestamp(){
		return this.timestamp;
	}
	
	/**
	 * フラグを調べる
	 */
	public byte getFlag(){
		return this.flag;
	}
	
	/**
	 * スタンプをコピー
	 */
	public void copyFrom(StampedFlag sf){
		this.timestamp = sf.timestamp;
		this.flag = sf.flag;
	}
	
	/**
	 * フラグを比較
	 */
	public boolean sameAs(StampedFlag sf){
		// True only when both timestamp and flag match.
		if((this.timestamp == sf.timestamp) && (this.flag == sf.flag)){
			return true;
		}
		return false;
	}
	
	/**
	 * On IOException it prints a decoded message and the stack trace and returns false; if
	 * readByte is what fails, timestamp already holds the newly read value.
	 */
	protected boolean readFrom(ObjectInputStream ois){
		try{
			this.timestamp = ois.readLong();
			this.flag = ois.readByte();
		}
		catch(IOException ioe){
			System.out.println(decode(""));
			ioe.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false after printing the error if either write throws; by then the long may already
	 * be on the stream.
	 */
	protected boolean writeTo(ObjectOutputStream oos){
		try{
			oos.writeLong(this.timestamp);
			oos.writeByte(this.flag);
		}
		catch(IOException ioe){
			System.out.println(decode(""));
			ioe.printStackTrace();
			return false;
		}
		return true;
	}
 private static String decode(String s) {
  char[] cleans = s.toCharArray();
  for (int i = 0, len = cleans.length; i < len; i++)
   cleans[i] ^= i % 5 == 0 ? 0x75 : i % 5 == 1 ? 0x61 : i % 5 == 2 ? 0x5d : i % 5 == 3 ? 0x56 : 0x1b;
  return new String(cleans);
 }
}
