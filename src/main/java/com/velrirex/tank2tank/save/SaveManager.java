/*
 * Persists a GameController by Java serialization in the private app file "bs_game_state" and
 * parses a text board state. saveState serializes the game and writes it. hasSavedState tests
 * whether the file opens. loadState reads the file fully, deserializes it and deletes it, and
 * deleteState removes it. File errors are caught, logged only when debugging is on, and reported
 * as null or false. parseState turns two text lines into a Board and returns null on any format
 * problem.
 */
package com.velrirex.tank2tank.save;

import android.content.Context;
import android.util.Log;

import com.velrirex.tank2tank.GameConfig;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.model.Ship;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A class that used to save and load the state of the game.
 * 
 */
public final class SaveManager
{
	private static String lineBreak = "\n";

	private static String fieldSeparator = ";";

	/**
	 * Serializes the whole object graph reachable from g, so each reachable object must be
	 * Serializable. Any failure returns null.
	 */
	private static byte[] serialize(GameController g)
	{
		ByteArrayOutputStream bs = new ByteArrayOutputStream(512);
		ObjectOutputStream os;
		try
		{
			os = new ObjectOutputStream(bs);
			os.writeObject(g);
			os.close();
			return bs.toByteArray();
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * 删除以前保存的游戏状态
	 * 
	 * @param context
	 */
	public static void deleteState(Context context)
	{
		context.deleteFile("bs_game_state");
	}

	/**
	 * 保存游戏状态
	 * 
	 * @param context
	 * @param gameController
	 *            要保存的游戏实例
	 */

	public static void saveState(Context context, GameController gameController)
	{
		FileOutputStream fos = null;
		try
		{
			// Mode 0 is Context.MODE_PRIVATE, so an earlier save is overwritten.
			fos = context.openFileOutput("bs_game_state", 0);
			BufferedOutputStream os = new BufferedOutputStream(fos);
			fos.write(serialize(gameController));
			os.flush();
			// Closing the buffered wrapper also closes the underlying file stream.
			os.close();
		}
		catch (Exception e)
		{
			if (GameConfig.debugEnabled)
				Log.e(GameConfig.logTagName, e.getMessage(), e);
		}
	}

	/**
	 * Returns null when the bytes are not a readable GameController stream. Only an IOException
	 * raised while closing after such a failure leaves this method.
	 */
	private static GameController deserialize(byte[] serialized)
			throws IOException
	{
		ByteArrayInputStream bs = new ByteArrayInputStream(serialized);
		ObjectInputStream is = null;
		GameController game = null;
		try
		{
			is = new ObjectInputStream(bs);
			game = (GameController) is.readObject();
			is.close();
			return game;
		}
		catch (Exception e)
		{
			if (is != null)
				is.close();
		}
		return null;
	}

	/**
	 * 判断是否存在保存的游戏状态
	 * 
	 * @param context
	 */
	public static boolean hasSavedState(Context context)
	{
		// Existence is tested by opening the file. FileNotFoundException means there is no save
		// and is logged only in debug mode.
		FileInputStream is = null;
		try
		{
			is = context.openFileInput("bs_game_state");
			if (is != null)
			{
				is.close();
				return true;
			}
		}
		catch (FileNotFoundException e)
		{
			if (GameConfig.debugEnabled)
				Log.d(GameConfig.logTagName, "Saved state doesn't exist");
		}
		catch (Exception e)
		{
			if (is != null)
				try
				{
					is.close();
				}
				catch (IOException e1)
				{
					if (GameConfig.debugEnabled)
						Log.e(GameConfig.logTagName,
								"Exceprion happen during closing stream.", e1);
				}
		}
		return false;
	}

	public static GameController loadState(Context context)
	{
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		FileInputStream is = null;

		try
		{
			is = context.openFileInput("bs_game_state");
			// Reads in 512-byte chunks until read returns -1, copying only the bytes actually read
			// each time.
			byte[] buffer = new byte[512];
			int read = is.read(buffer);
			while (read != -1)
			{
				bs.write(buffer, 0, read);
				read = is.read(buffer);
			}

			// The file is deleted even when deserialize returns null, so a corrupt save is dropped
			// rather than retried.
			GameController game = deserialize(bs.toByteArray());
			context.deleteFile("bs_game_state");
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					if (GameConfig.debugEnabled)
						Log.e(GameConfig.logTagName, e.getMessage(), e);
				}
			}
			try
			{
				bs.close();
			}
			catch (IOException e)
			{
				if (GameConfig.debugEnabled)
					Log.e(GameConfig.logTagName, e.getMessage(), e);
			}
			return game;
		}
		catch (FileNotFoundException e)
		{
			if (GameConfig.debugEnabled)
				Log.d(GameConfig.logTagName, "Saved state doesn't exist");
		}
		catch (Exception e)
		{
			if (is != null)
				try
				{
					is.close();
				}
				catch (IOException e1)
				{
					if (GameConfig.debugEnabled)
						Log.e(GameConfig.logTagName, e1.getMessage(), e1);
				}
			try
			{
				bs.close();
			}
			catch (IOException e1)
			{
				if (GameConfig.debugEnabled)
					Log.e(GameConfig.logTagName, e1.getMessage(), e1);
			}
		}

		return null;
	}

	/**
	 * Expects at least two lines; extra lines and extra fields are ignored. For example,
	 * "3:false:7\n0:2:1:4:true" gives Board(3, false) with shotCount 7, and one ship built as
	 * Ship(2, 0) at column 1, row 4, vertical. Any text other than "true" (ignoring case) parses
	 * as false.
	 */
	public static Board parseState(String state)
	{
		if (state == null)
			return null;
		String[] lines = state.split(lineBreak);
		if (lines.length < 2)
			return null;
		String[] shotLine = lines[0].split(":");
		// A shot line with fewer than three fields returns null. Non-numeric fields become null
		// through the NumberFormatException catch below.
		if (shotLine.length < 3)
			return null;
		try
		{
			Board b = new Board(Integer.parseInt(shotLine[0]), Boolean
					.parseBoolean(shotLine[1]));
			b.shotCount = Integer.parseInt(shotLine[2]);
			String[] fields = lines[1].split(fieldSeparator);

			Ship ship;
			String[] shipLine;
			for (String shipText : fields)
			{
				shipLine = shipText.split(":");
				if (shipLine.length < 5)
					return null;
				ship = new Ship(Integer.parseInt(shipLine[1]), Integer
						.parseInt(shipLine[0]));
				ship.column = Integer.parseInt(shipLine[2]);
				ship.row = Integer.parseInt(shipLine[3]);
				ship.vertical = Boolean.parseBoolean(shipLine[4]);
				// A ship index outside b.ships rejects the whole board. A later ship with an index
				// already used overwrites the earlier one.
				if (ship.index < 0 || ship.index >= b.ships.length)
					return null;
				// Bounds are computed with the board's mirrored flag before the ship is stored.
				Board.computeBounds(ship, b.mirrored);
				b.ships[ship.index] = ship;
			}

			// Cells are rebuilt once, after every ship has been placed.
			b.refreshCells();

			return b;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		catch (IndexOutOfBoundsException e)
		{
			return null;
		}
	}
}
