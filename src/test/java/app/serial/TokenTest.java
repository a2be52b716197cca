/*
 * Round-trips a Token through object streams and through copyFrom. A token made from six bytes and
 * the value 7 is saved. A token built with the board alone does not match it until load reads the
 * saved bytes back. A token filled by copyFrom matches as well, and save and load both return true
 * on success.
 */
package app.serial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class TokenTest {

    @Test
    public void tokenSurvivesTheStreamAndCopies() throws IOException {
        Board board = new Board();
        Token token = new Token(board, new byte[] {1, 2, 3, 4, 5, 6}, 7);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        assertTrue(token.save(out));
        out.close();
        Token read = new Token(board);
        assertFalse(read.matches(token));
        assertTrue(read.load(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        assertTrue(read.matches(token));
        Token copy = new Token(board);
        copy.copyFrom(token);
        assertTrue(copy.matches(token));
    }
}
