/*
 * Handles messages sent to the game activity's handler. Message 5 shows the bundle's "toast"
 * string as a toast. Message 2 carries bytes from the peer: they are decoded, checked for the
 * state watermark and parsed by SaveManager.parseState into a Board, which replaces the owner's
 * game.computerBoard. The renderer then shows one of two start messages, chosen by the game's
 * phase and running flag.
 */
package com.velrirex.tank2tank.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrirex.tank2tank.GameConfig;
import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.util.ToastHelper;
import com.velrirex.tank2tank.model.Board;
import com.velrirex.tank2tank.save.SaveManager;

final class ClientMessageHandler extends Handler
{
	private Tank2TankAct owner;

	ClientMessageHandler(Tank2TankAct owner)
	{
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		Bundle b = null;
		switch (msg.what)
		{
		case 5:
			b = msg.getData();
			ToastHelper.showToast(this.owner, b
					.getString("toast"));
			break;
		case 2:
			byte[] readBuf = (byte[]) msg.obj;
			// Only the first msg.arg1 bytes of the buffer are valid, and they are decoded with the
			// platform default charset.
			String readMessage = new String(readBuf, 0, msg.arg1);

			if (GameConfig.debugEnabled)
				Log.d(GameConfig.logTagName, "Message from client: "
						+ readMessage);

			// 包含保存状态水印才予以处理
			if (readMessage.startsWith(GameConfig.stateWatermark))
			{
				// The watermark prefix is stripped before parsing. A null board means the text
				// failed parseState's checks, so the message is dropped and the game is left
				// unchanged.
				Board board = SaveManager.parseState(readMessage
						.substring(GameConfig.stateWatermark.length()));
				if (board == null)
				{
					if (GameConfig.debugEnabled)
						Log.d(GameConfig.logTagName,
								"Malformed board state from client.");
					break;
				}

				// In phase 0, clearing running sends control to the else branch below, and the
				// phase stays 0.
				if (owner.game.phase == 0)
				{
					owner.game.running = false;
				}

				owner.game.computerBoard = board;
				// The received board always becomes the computer side, with mirrored cleared.
				owner.game.computerBoard.mirrored = false;

				if (owner.game.running)
				{
					owner.game.phase = 4;
					owner.game.renderer.showMessage(
							R.string.mode_location_game_start);
				}
				else
				{
					owner.game.renderer.showMessage(
							R.string.mode_location_game_second_start);
				}
			}

			break;
		}
	}
}
