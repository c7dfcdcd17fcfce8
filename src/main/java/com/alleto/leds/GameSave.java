/*
 * Keeps per-level statistics and save metadata in app-private files. The constructor names the
 * metadata file from the save number, reads session ID, save time and label from it when it
 * exists, then loads the shared level file, filling any slot left empty with fresh stats. Queries
 * read the levels array, and recordResult or recordAttempt update one level and rewrite the whole
 * level file at once.
 */
package com.alleto.leds;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameSave {

	public Stats levels[];					// statistics for all levels
  	private String saveName = "gemtris_save";	// save file name
  	private Context context;

  	public int currentLevel = 0;
  	public long sessionId = 0;			// unique ID matching level session
	public String label = "";			// name label for this save
  	public long savedAt;				// save time (ms since 1970)

	public GameSave(Context context,int saveNum){
		saveName = "gemtris_save";
		if(saveNum > 0){
			saveName = saveName + saveNum;
		}
		// A fresh session ID of at least 1 and the current time stay in place if readMeta fails
		// before overwriting them.
		sessionId = (long) (Math.random() * 9.223372036854776E16) + 1;
		savedAt = System.currentTimeMillis();
		try {
			readMeta(context);
		} catch (Exception e) {
			//	No readable save file; keep the new session ID and time.
		}
		// Must be set before loadLevels, which reads through this field; readMeta receives its
		// context directly.
		this.context = context;
		loadLevels();
	}

	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	//	Query methods
	//-------------------------------------------------------------------------

	public int getUnlockedCount(){
		// Returns one past the highest won level, not a count: wins on levels 0 and 3 give 4.
		int ret = 0;
		for(int i = 0;i < levels.length;i++){
			if(levels[i].levelsWon > 0){
				ret = i + 1;
			}
		}
		return(ret);
	}

	public int getTotalScore(){
		int ret = 0;
		for(int i = 0;i < levels.length;i++){
			ret += levels[i].bestScore;
		}
		return(ret);
	}

	public int getFormatVersion(){
		return(1);
	}

	//	Returns true if given level is unlocked for playing.
	public boolean isUnlocked(int level){
		// Level 0 is always open; any other needs its predecessor won.
		if(level == 0){
			return(true);
		}else{
			return(levels[level - 1].levelsWon > 0);
		}
	}

	public String getLabel(){
		if(label == null){
			return("");
		}else{
			return(label);
		}
	}

	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	//	Load / save
	//-------------------------------------------------------------------------

	//	Reads the meta information (session ID, save time and label) from the
	//	save file.
	public void readMeta(Context context) throws IOException {
		FileInputStream fileInput = context.openFileInput(saveName);
		DataInputStream input = new DataInputStream(fileInput);
		try {
			sessionId = input.readLong();
			savedAt = input.readLong();
			label = input.readUTF();
			if(label == null){
				label = "";
			}
		} finally {
			input.close();
		}
	}

  	public void loadLevels(){
		levels = new Stats[Levels.maxLevel];
		try {
			FileInputStream levelReader = context.openFileInput("levels");
			DataInputStream input = new DataInputStream(levelReader);
			try {
				// Reads the layout saveLevels writes: a count, then each level's stats in order; a
				// count above maxLevel throws into the catch, keeping the slots already read.
				int numLevels = input.readInt();
				for(int i = 0;i < numLevels;i++){
					levels[i] = new Stats(input);
				}
			} finally {
				input.close();
			}
		} catch (Exception e) {
			//	Ok, not a problem, just start a new save set.
		}
		// Every slot is non-null after this, so queries can dereference any index up to maxLevel -
		// 1.
		for(int i = 0;i < levels.length;i++){
      		if(levels[i] == null){
      			levels[i] = new Stats();
      		}
		}
  	}

	public void writeMeta(Context context) throws IOException {
		FileOutputStream fileOutput = context.openFileOutput(saveName,Context.MODE_PRIVATE);
	    DataOutputStream output = new DataOutputStream(fileOutput);
		// Same field order readMeta expects.
		output.writeLong(sessionId);
		output.writeLong(savedAt);
		output.writeUTF(label);
	    output.flush();
	    output.close();
	}

  	public void saveLevels() throws IOException {
    	FileOutputStream fileOutput = context.openFileOutput("levels", Context.MODE_PRIVATE);
    	DataOutputStream output = new DataOutputStream(fileOutput);
      	output.writeInt(levels.length);
      	for(int i = 0;i < levels.length;i++){
        	levels[i].write(output);
      	}
    	output.flush();
    	output.close();
 	}

  	//-------------------------------------------------------------------------
  	//-------------------------------------------------------------------------
  	//	Gameplay
  	//-------------------------------------------------------------------------

	public void recordResult(int level,long time,int score){
    	// Each result counts as a played game and a win; a failed write is ignored and the
    	// in-memory stats stay updated.
    	levels[level].games++;
    	levels[level].levelsWon++;
    	levels[level].updateBestScore(score);
    	levels[level].updateBestTime(time);
    	try {
			saveLevels();
		} catch (IOException e) {}
	}

	public void recordAttempt(int level){
    	levels[level].games++;
    	try {
			saveLevels();
		} catch (IOException e) {}
	}

}
