package app.persist;

import app.data.BitCodec;

//
// LongCodec: a long to and from the eight bytes LongFile reads and writes
//
public class LongCodec extends BitCodec {

	public long bytesToLong(byte[] b) { return toLong(b); }

	public byte[] longToBytes(long l) { return toBytes(l); }
}
