import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//the game's record store: one record for each stored value
public final class GameStore
{
	// Record numbers. 9 to 16 are the ones BallCanvas writes and restoreGame reads.
	static final int SAVE_TYPE=1, LEVEL=2, SCORE=3, LIVES=4, SCREEN_STATE=5, SPECIAL_STATE=6, IN_PLAY=7, PADDLE_Y=8;
	static final int TIMER=17, SOUND=18, SAVING_FLAG=19, HIGH_SCORE=20;

	//Opens the store, creating it when absent
	public static void openStore(String name) throws RecordStoreException
	{
		RecordStore.openRecordStore(name, true).closeRecordStore();
	}

	//Writes the bytes of one record; records before it are added empty
	static void write(String name, int record, byte[] data)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(name, true);
			try
			{
				while (rs.getNextRecordID() <= record)
				{
					rs.addRecord(null, 0, 0);
				}
				rs.setRecord(record, data, 0, data.length);
			}
			finally
			{
				rs.closeRecordStore();
			}
		}
		catch (RecordStoreException e) {}
	}

	//Reads the bytes of one record; an absent or empty record gives an empty array
	static byte[] read(String name, int record)
	{
		byte[] data = null;
		try
		{
			RecordStore rs = RecordStore.openRecordStore(name, true);
			try
			{
				if (record < rs.getNextRecordID())
				{
					data = rs.getRecord(record);
				}
			}
			finally
			{
				rs.closeRecordStore();
			}
		}
		catch (RecordStoreException e) {}
		return data == null ? new byte[0] : data;
	}

	static void setInt(String name, int record, int value)
	{
		write(name, record, new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
	}

	//A value never written reads as 0
	static int getInt(String name, int record)
	{
		byte[] b = read(name, record);
		if (b.length < 4)
		{
			return 0;
		}
		return (b[0] << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	// Save type: 0 none, 1 during play, 2 level screen, 3 game over, 4 won
	public static void setSaveType(String name, int type) { setInt(name, SAVE_TYPE, type); }
	public static int getSaveType(String name) { return getInt(name, SAVE_TYPE); }

	public static void saveProgress(String name, int level, int score, int lives)
	{
		setInt(name, LEVEL, level);
		setInt(name, SCORE, score);
		setInt(name, LIVES, lives);
	}
	public static int getLevel(String name) { return getInt(name, LEVEL); }
	public static int getScore(String name) { return getInt(name, SCORE); }
	public static int getLives(String name) { return getInt(name, LIVES); }

	public static void setScreenState(String name, int state) { setInt(name, SCREEN_STATE, state); }
	public static int getScreenState(String name) { return getInt(name, SCREEN_STATE); }
	public static void setSpecialState(String name, int state) { setInt(name, SPECIAL_STATE, state); }
	public static int getSpecialState(String name) { return getInt(name, SPECIAL_STATE); }
	public static void setInPlay(String name, int inPlay) { setInt(name, IN_PLAY, inPlay); }
	public static int getInPlay(String name) { return getInt(name, IN_PLAY); }
	public static void setPaddleY(String name, int y) { setInt(name, PADDLE_Y, y); }
	public static int getPaddleY(String name) { return getInt(name, PADDLE_Y); }
	public static void setTimer(String name, int timer) { setInt(name, TIMER, timer); }
	public static int getTimer(String name) { return getInt(name, TIMER); }

	// Sound: 0 on, 1 off
	public static void setSound(String name, int sound) { setInt(name, SOUND, sound); }
	public static int getSound(String name) { return getInt(name, SOUND); }

	// 0 while a snapshot is written, 1 after
	public static void setSavingFlag(String name, int flag) { setInt(name, SAVING_FLAG, flag); }

	//Keeps the best score so far
	public static void recordScore(String name, int score)
	{
		if (score > getHighScore(name))
		{
			setInt(name, HIGH_SCORE, score);
		}
	}
	public static int getHighScore(String name) { return getInt(name, HIGH_SCORE); }

	//The callers always pass false for the flag: the record is overwritten
	public static void writeBytes(byte[] bytes, String name, int record, boolean flag)
	{
		write(name, record, bytes);
	}
	public static byte[] readBytes(String name, int record)
	{
		return read(name, record);
	}

	public static void writeShorts(String name, short[] shorts, int count, int record)
	{
		byte[] b = new byte[count * 2];
		for (int i = 0; i < count; i++)
		{
			b[2 * i] = (byte) (shorts[i] >> 8);
			b[2 * i + 1] = (byte) shorts[i];
		}
		write(name, record, b);
	}
	public static short[] readShorts(String name, int count, int record)
	{
		byte[] b = read(name, record);
		short[] shorts = new short[count];
		for (int i = 0; i < count && 2 * i + 1 < b.length; i++)
		{
			shorts[i] = (short) ((b[2 * i] << 8) | (b[2 * i + 1] & 0xff));
		}
		return shorts;
	}
}
