/*
 * Turns a USB CD drive into blocking SCSI calls and rips its audio tracks to tagged files. Each
 * command method issues one ScsiDevice command and then calls waitForCommand, which sleeps on lock
 * until scsiCallback reports the result through ok and response. The command methods are
 * synchronized on the instance, so the poll thread and a rip thread never have two commands in
 * flight. mount starts a poll thread that, once a second, checks whether the unit is ready; when a
 * disc appears it reads the TOC into the static tracks list, derives track lengths and builds the
 * mountedPath id. startRip then runs a RipThread that reads raw sectors and writes them out, while
 * getTrackFile exposes tracks as sector ranges tied to mountedPath.
 */
package com.torlemex.cdripper;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import app.id3.AudioFileOutput;
import app.id3.MediaFileUtils;
import app.protocol.InquiryResponse;
import app.protocol.ReadBufferResponse;
import app.protocol.ReadTocResponse;
import app.protocol.ResultListener;
import app.protocol.ScsiDevice;
import app.protocol.ScsiResponse;

import com.torlemex.cdripperapi.CdRipperClient.CdMetadata;
import com.torlemex.cdripperapi.CdRipperClient.CdRelease;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encapsulates reading of audio tracks from an USB CD drive.
 */
public class UsbCdDrive {
	/**
	 * Bytes in one raw audio sector: 44100 Hz × 2 channels × 2 bytes = 176400 bytes per second,
	 * divided by 75 sectors per second gives 2352, which is 588 stereo samples.
	 */
	public static final int RAW_SECTOR_SIZE = 2352;
	
	/**
	 * Drive states passed to StatusListener.onState; the poll thread moves them through IDLE,
	 * READING, then READY or ERROR, and back to IDLE when the unit stops being ready.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_READING = 1;
	public static final int STATE_READY = 2;
	public static final int STATE_ERROR = 3;
	public static final int STATE_IDLE = 4;
	
	public static String outputFolder;
	
	public static String outputFormat;
	public static String[] splitParams;
    public static int lastErrorCode;
    
    private static final String TRACK_PATH_MARKER = "/Track";
	
	private static final String TAG = UsbCdDrive.class.getSimpleName();
	
	/**
	 * Shared by every instance. readToc fills it with one entry per TOC track plus the lead-out,
	 * trimLeadOut then turns starts into lengths and drops the lead-out, and readToc leaves it
	 * null when a TOC read fails.
	 */
	public static ArrayList<TocTrack> tracks = null;
	public static ArrayList<String> outputNames = new ArrayList<String>();
	
	/**
	 * start is a logical block address and length a sector count; selected is true for audio
	 * entries and false for data tracks, which trimLeadOut uses to find where audio ends.
	 */
	public static class TocTrack {
        private boolean selected;
        private int start;
        private int length;

        public boolean isSelected() {
            return selected;
         }

        public void setSelected(boolean selected) {
                this.selected = selected;
        }
        
        public void setStart(int start) {
            this.start = start;
        }
        
        public int getStart() {
            return start;
        }
        
        public void setLength(int length) {
            this.length = length;
        }
        
        public int getLength() {
            return length;
        }
    }
	
	/**
	 * onProgress gets the tracker's currentTrack (0 unless changed), a percent and the track
	 * number; the last call of a rip passes 1 if it was cancelled, else 0, with 100 percent.
	 */
	public static class StatusListener {
		void onState(int state) { }
		
		void onProgress(int state, int progress, int track) { }
	}
	
	/**
	 * Non-static, so each read compares against the drive's current mountedPath; once the disc
	 * changes or is removed, reads throw FileNotFoundException.
	 */
	public class TrackFile {
	    private String path;
	    private int startBlock;
	    private int blockCount;
	    
	    public TrackFile(String path, int startBlock, int blockCount) {
	        this.path = path;
	        this.startBlock = startBlock;
	        this.blockCount = blockCount;
	    }
	    
	    public long getSize() {
	        // Size in bytes is sectors × 2352, e.g. 1000 sectors give 2,352,000 bytes.
	        return blockCount * UsbCdDrive.RAW_SECTOR_SIZE;
	    }

	    /**
	     * offset and count are in sectors, not bytes; e.g. with blockCount 100, offset 96 and
	     * count 8, only 4 sectors are read from startBlock + 96. A failed read command yields
	     * null.
	     */
	    public byte[] readBytes(int offset, int count) throws IOException {
	        if(!path.equals(mountedPath))
	            throw new FileNotFoundException();
	        
            // The last read of a track stops at its end rather than reading past it.
            return readSectors(startBlock + offset, Math.min(count, blockCount - offset));
	    }
	}
	
	private class RipThread extends Thread {
	    private CdRelease release;
        private int trackIndex;
        private File outputDir;
        
        private String format;
        private boolean demo;

        public RipThread(CdRelease release, int trackIndex, File outputDir, String format, boolean demo) {
	        this.release = release;
	        this.trackIndex = trackIndex;
	        this.outputDir = outputDir;
	        this.format = format;
	        this.demo = demo;
	        
	        // Ripping all tracks (negative index) outside demo with nothing selected selects every
	        // track and sets autoSelected, which switches the progress percent to per track.
	        if(trackIndex < 0 && !demo && countSelected() == 0) {
	            autoSelected = true;
	            selectAll();
	        }
	    }
	    
        /**
         * Instance field initializers run before the constructor body, so this false is set first
         * and the constructor may then set it to true.
         */
        boolean autoSelected = false;
        
        private int blocksFor(TocTrack trackData) {
            int blocksRemaining = trackData.getLength();
            // 250 × 9 = 2250 sectors, which is 30 s at 75 sectors per second; a 20000-sector track
            // gives 2250, a 1000-sector track gives 1000.
            return demo && blocksRemaining > 250 * 9 ? 250 * 9 : blocksRemaining; // demo rips at most 30 seconds per track
        }
       
        private int countSelected() {
            int selected = 0;
            for(CdMetadata track : release.getTracks())
                if(track.isSelected())
                    selected++;
            
            return selected;
        }
        
        private void selectAll() {
            for(CdMetadata track : release.getTracks())
                track.setSelection(true);
        }
	    
        /**
         * Turns the running sector count into a percent of all planned sectors, or of the current
         * track when autoSelected, and calls the listener only when that number changes.
         */
        private class ProgressTracker {
            private int trackNumber;
            private int totalBlocks;
            private int doneBlocks;
            
            private int trackStartBlocks, trackBlockCount;
            
            private int percent;
            private int currentTrack;
            
            ProgressTracker(int totalBlocks) {
                this.totalBlocks = totalBlocks;
                this.percent = 0;
                this.currentTrack = 0;
                this.doneBlocks = 0;
            }
            
            private void publish() {
                Log.i(TAG, "updateProgress: " + percent + "%");
                if (listener != null) {
                    listener.onProgress(currentTrack, percent, trackNumber);
                }
            }
            
            public void setCurrentTrack(int currentTrack) {
                if (this.currentTrack != currentTrack) {
                    this.currentTrack = currentTrack;
                    publish();
                }
            }
            
            public void setDoneBlocks(int doneBlocks) {
                this.doneBlocks = doneBlocks;
                
                // Whole-rip percent, e.g. 5000 of 20000 sectors gives 25.
                int newPercent = 100 * doneBlocks / totalBlocks;
                if(autoSelected)
                    newPercent = 100 * (doneBlocks - trackStartBlocks) / trackBlockCount;
                
                if (newPercent != percent) {
                    percent = newPercent;
                    publish();
                }
            }
            
            public void setTrackBlocks(int trackNumber, int trackBlockCount) {
                this.trackNumber = trackNumber;
                if(autoSelected) {
                    // Saves the running count at track start as the baseline for the per-track
                    // percent.
                    this.trackStartBlocks = doneBlocks;
                    this.trackBlockCount = trackBlockCount;
                }
            }
        }

		@Override
		public void run() {
			// Picks a fixed read speed for two drive vendor/product ids and 0xFFFF for all others,
			// locks the tray, rips and unlocks the tray again, even after a cancel.
			String outputExtension = MediaFileUtils.extensionFor(format);
			
			Log.i(TAG, "outputFolder " + outputDir.getAbsolutePath());
			
			if(!outputDir.exists()) {
				boolean mkDirsResult = outputDir.mkdirs();
				Log.i(TAG, "mkdirs result " + mkDirsResult);
			}
			// set max CD read speed
			if(vendorId == 0xE8D && productId == 0x1887)
				setCdSpeed(3540 , 3540);
			else if(vendorId == 0xE8D && productId == 0x1806)
				setCdSpeed(2832, 2832);
			else
				setCdSpeed(0xFFFF, 0xFFFF); // any other
			// lock door
			setTrayLock(true);

			CdMetadata album = release.getAlbum();
			// First pass sums the sectors to rip with the same selection and demo limit as the rip
			// loop, so the percent reaches 100 when every read succeeds.
			int totalBlocks = 0;
			for(int track = 1; track <= tracks.size(); track++) {
				TocTrack trackData = tracks.get(track - 1);
				if (trackData.getLength() <= 0)
				    continue;
				CdMetadata trackInfo = release.getTracks().get(track - 1);
				// && binds tighter than ||: either all selected tracks when trackIndex is
				// negative, or only the 1-based track equal to trackIndex.
				if (trackIndex < 0 && trackInfo.isSelected() || trackIndex == track)
				    totalBlocks += blocksFor(trackData);
			}
			Log.i(TAG, "totalBlocks " + totalBlocks);
			ProgressTracker progress = new ProgressTracker(totalBlocks);
			
			// Reset here, so a cancel issued before the thread starts is discarded.
			cancelRequested = false;
			int doneBlocks = 0;
			for(int track = 1; track <= tracks.size(); track++) {
				if(cancelRequested)
					break;
				TocTrack trackData = tracks.get(track - 1);
				if (trackData.getLength() <= 0)
				    continue;
				CdMetadata trackInfo = release.getTracks().get(track - 1);
				if (trackIndex >= 0) {
				    if (trackIndex != track)
				        continue;
				} else if(!trackInfo.isSelected())
				    continue;
				
				AudioFileOutput os = null;
				File outputFile = null;
				try {
				    // read track info from CD
                    int startBlock = trackData.getStart();
                    int blocksRemaining = blocksFor(trackData);
                    // Milliseconds from sectors at 75 per second, e.g. 2250 sectors give 30000 ms.
                    int durationMs = 1000 * blocksRemaining / 75;
                    progress.setTrackBlocks(track, blocksRemaining);
                    Log.i(TAG, "Starting track " + track + " " + trackInfo.getString(CdMetadata.KEY_TITLE) + " length " + FormatUtils.formatDuration(durationMs));
				    // prepare output
				    outputFile = MediaFileUtils.createTrackFile(outputDir, album, trackInfo, outputExtension, demo);
	                // An existing file of the same name is deleted first, so the track is written
	                // fresh.
	                if (outputFile.exists()) 
	                    outputFile.delete();
	                // The next call writes the header for 44100 Hz, 2 channels, 16 bits at 320000
	                // bit/s and a length of sectors × 588 samples, plus the tags taken from the
	                // album and track metadata.
	                os = AudioFileOutput.create(outputFile, format);
	                // write format and tags
	                os.writeAudioWithTags(44100, 2, 16, 320000, blocksRemaining * 588, 
	                        trackInfo.getString(CdMetadata.KEY_TITLE), 
	                        trackInfo.getString(CdMetadata.KEY_ARTIST), 
	                        MediaFileUtils.getAlbumName(album, demo), 
	                        album.getString(CdMetadata.KEY_ALBUM_ARTIST), 
	                        trackInfo.getString(CdMetadata.KEY_COMPOSER), 
	                        trackInfo.getString(CdMetadata.KEY_GENRE), 
	                        album.getString(CdMetadata.KEY_DATE),
	                        album.getString(CdMetadata.KEY_DISC_NUMBER),
	                        ""+track, 
	                        durationMs,
	                        album.getString(CdMetadata.KEY_ALBUM_ART_URI));
	                // Sectors per read command; 8 × 2352 = 18816 bytes each.
	                int trackBlocks = 8;
	                while(!cancelRequested && blocksRemaining >= trackBlocks) {
	                    byte[] data = readSectors(startBlock, trackBlocks);
	                    // A failed read ends this track, keeping what was written so far, and
	                    // skips the remainder read; the loop goes on to the next track.
	                    if(data == null) {
	                        blocksRemaining = 0;
	                        break;
	                    }
	                    os.writeSamples(data, 0, data.length);
	                    startBlock += trackBlocks;
	                    blocksRemaining -= trackBlocks;
	                    doneBlocks += trackBlocks;
	                    progress.setDoneBlocks(doneBlocks);
	                }
	                // rip the last bunch of blocks
	                if(!cancelRequested && blocksRemaining > 0) {
	                    byte[] data = readSectors(startBlock, blocksRemaining);
	                    if(data != null)
		                    os.writeSamples(data, 0, data.length);
	                    // Counted as done even when the read failed, so the progress still
	                    // advances.
	                    doneBlocks += blocksRemaining;
	                    progress.setDoneBlocks(doneBlocks);
	                }
					os.flush();
				} catch (Exception exc) {
				    exc.printStackTrace();
				} finally {
				    if (os != null)
						try {
							os.close();
						} catch (Exception ioExc) {
							ioExc.printStackTrace();
						}
				    // Only the file being written at cancel time is deleted; tracks finished
				    // earlier stay.
				    if(cancelRequested && outputFile != null)
				        outputFile.delete();
				}
			}
			
			// unlock door
            setTrayLock(false);
            Log.i(TAG, cancelRequested ? "Aborted" : "Finished");
            if (listener != null) {
                listener.onProgress(cancelRequested ? 1 : 0, 100, 0);
            }
		}
	}
	
	/**
	 * Converts the device's asynchronous results: tag 0 means success and any other tag failure,
	 * and both wake the thread in waitForCommand, which then reads ok and response.
	 */
	private ResultListener scsiCallback = new ResultListener() {
		@Override
		public void onStatus(boolean deviceOnline) {
		}
		
		@Override
		public void onProgress(int tag, int progress) {
			if(tag == 0) {
				ok = true;
				notifyCommand();
			} else {
				ok = false;
				notifyCommand();
			}
		}
		
		@Override
		public void onResult(ScsiResponse response) {
			UsbCdDrive.this.response = response;
		}
	};
	
	private Thread pollThread;
	private Thread ripThread;
	private int vendorId;
	private int productId;
	
	private int firstTrack;
	private int lastTrack;
	private ScsiDevice scsi;
	private boolean ok;
	private final Object lock;
	/**
	 * True while a command is still pending; notifyCommand clears it and waitForCommand sets it
	 * again, so a result that arrives before the wait starts is not lost.
	 */
	private AtomicBoolean waiting;
	private ScsiResponse response;
	private boolean cancelRequested = false;
	private int state = STATE_NONE;
	private String mountedPath;
	private StatusListener listener;
	private boolean hasAudio = false;
	
	private boolean mounted = false;
	
	/**
	 * Only records the ids and builds the SCSI device; nothing is sent until mount opens it.
	 */
	public UsbCdDrive(UsbDevice device, UsbDeviceConnection connection) {
		vendorId = device.getVendorId();
		productId = device.getProductId();
		scsi = new ScsiDevice(device, connection);
		lock = new Object();
		waiting = new AtomicBoolean(true);
	}
	
	/**
	 * Returns false without starting polling or storing the listener if the device cannot be
	 * opened.
	 */
	public boolean mount(StatusListener listener) {
		Log.d(TAG, "mount");
		mounted = scsi.open(scsiCallback);
		if(!mounted)
			return false;
		this.listener = listener;
		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				logDriveInfo();
				// unlock door
				setTrayLock(false);
				state = STATE_IDLE;
				if(UsbCdDrive.this.listener != null)
					UsbCdDrive.this.listener.onState(state);
			    // Runs until the thread is interrupted or unmount clears mounted.
			    while(!pollThread.isInterrupted() && UsbCdDrive.this.mounted) {
			        // poll CD status
			        pollOnce();
			        if(state == STATE_IDLE) {
			        	// A ready unit while idle means a disc is in: read its TOC.
			        	if(ok) {
			        		state = STATE_READING;
			        		if(UsbCdDrive.this.listener != null)
				        		UsbCdDrive.this.listener.onState(state);
			        		// True only when the TOC was read and at least one track is not a data
			        		// track.
			        		if(readToc()) {
			        			trimLeadOut();
			        			// The id depends only on the track layout, so the same disc gets
			        			// the same path each time it is inserted.
			        			mountedPath = buildTocId();
			        			hasAudio = true;
			        			state = STATE_READY;
						    } else {
						    	mountedPath = null;
						    	hasAudio = false;
						    	state = STATE_ERROR;
						    }
			        		// Issued after every TOC attempt, whether it worked or not.
			        		setTrayState(1);
			        		if(UsbCdDrive.this.listener != null)
				        		UsbCdDrive.this.listener.onState(state);
			        	}
			        } else {
			    		// From READING, READY or ERROR, a unit that is no longer ready returns to
			    		// IDLE and clears mountedPath, so TrackFile reads fail.
			    		if(!ok) {
			    			mountedPath = null;
			    			hasAudio = false;
			    			state = STATE_IDLE;
			    			if(UsbCdDrive.this.listener != null)
				        		UsbCdDrive.this.listener.onState(state);
			    		}
			        }
			        try {
			            // Polls about once a second; unmount's interrupt during the sleep ends the
			            // thread.
			            Thread.sleep(1000);
			        } catch (InterruptedException ex) {
			            Log.i(TAG, "PollThread exiting");
			            break;
			        } catch (Exception ex) {
			            Log.w(TAG, ex);
			            break;
			        }
			    }
			}
		});
		pollThread.start();
		return true;
	}
	
	/**
	 * track is a 1-based track number, or negative to rip every selected track; each failed check
	 * only logs and returns.
	 */
	public void startRip(CdRelease release, int track, File outputDir, String params) {
		if(state != STATE_READY) {
			Log.i(TAG, "no audio CD loaded");
			return;
		}
		if(tracks == null || tracks.size() == 0) {
			Log.i(TAG, "CD has no tracks");
			return;
		}
		if(!hasAudio) {
			Log.i(TAG, "CD has no audio tracks");
			return;
		}
		if(params == null || params.isEmpty()) {
			Log.i(TAG, "invalid rip params");
			return;
		}
		String format = null;
		boolean demo = false;
		// Tokens are split on runs of ';', e.g. "fmt;DEMO"; any token that MediaFileUtils maps to
		// an extension becomes the format (the last such wins), "DEMO" turns on demo and others
		// are ignored.
		for(String param : params.split(";+")) {
		    Log.i(TAG, "param " + param);
		    String ext = MediaFileUtils.extensionFor(param);
		    if (ext != null)
		        format = param;
		    else if("DEMO".equals(param))
		        demo = true;
		}
		if(format == null) {
			Log.i(TAG, "invalid output format " + format);
			return;
		}
		Log.i(TAG, "CD has " + tracks.size() + " audio tracks");
		ripThread = new RipThread(release, track, outputDir, format, demo);
		ripThread.start();
	}
	
	/**
	 * The first call asks the rip loop to stop after its current read; a second call also
	 * interrupts the thread, which makes a waiting command get cancelled and fail.
	 */
	public void cancelRip() {
		if(cancelRequested) {
			Log.i(TAG, "RipCancel - abort");
			if(ripThread != null && ripThread.isAlive())
				ripThread.interrupt();
		} else {
			Log.i(TAG, "RipCancel");
			cancelRequested = true;
		}
	}
	
	private boolean stopAndReset() {
		// Sends START STOP UNIT with the stop flag set; on success the drive counts as having no
		// audio and reports IDLE.
		boolean success = startStopUnit(false, true);
		if (success) {
			hasAudio = false;
		// back to idle state
			state = STATE_IDLE;
			if(listener != null)
				listener.onState(state);
		}
		
		return success;
	}
	
	/**
	 * Unlocks the tray and stops the unit on a new thread; returns true at once without waiting
	 * for the result.
	 */
	public boolean ejectAsync() {
		new Thread(new Runnable() { 
            public void run() {
            	setTrayLock(false);
            	stopAndReset();
           }}).start();
        return true;
	}
	
	public boolean unmount() {
		// Clearing mounted makes every later waitForCommand fail at once and ends the poll loop.
		if(scsi != null && mounted) {
			scsi.close();
			mounted = false;
		}
		if(pollThread != null && pollThread.isAlive())
		    pollThread.interrupt();
		if(ripThread != null && ripThread.isAlive()) {
		    cancelRequested = true;
		    ripThread.interrupt();
		}
		if(scsi != null)
		    scsi.release();

		return true;
	}
	
	/**
	 * Afterwards ok tells whether the unit reported ready.
	 */
	private synchronized void pollOnce() {
		scsi.testUnitReady();
		waitForCommand();
	}
	
	private synchronized void logDriveInfo() {
		// inquiry
		scsi.inquiry(false, 0, 40);
		waitForCommand();
		// On success response holds the INQUIRY data, whose vendor, product and revision bytes are
		// logged.
		if(ok) {
			InquiryResponse inquiryResponse = (InquiryResponse) response;
			Log.i(TAG, "Vendor " + new String(inquiryResponse.getVendor()));
			Log.i(TAG, "Product " + new String(inquiryResponse.getProduct()));
			Log.i(TAG, "Revision " + new String(inquiryResponse.getRevision()));
		}
	}
	
	public ArrayList<TocTrack> getTracks() {
	    // A new list holding the same TocTrack objects, so callers can change the list but not the
	    // drive's.
	    return new ArrayList<TocTrack>(tracks);
	}
	
	/**
	 * Writes each track's start frame (LBA + 150), joined by '+', e.g. starts 0 and 15000 give
	 * "150+15150".
	 */
	private void writeTocFile() {
	    File tocFile = getTocFile();
        try {
            FileOutputStream out = new FileOutputStream(tocFile);
            // start frame of each track (LBA + 150), separated by '+'
            String s = new String("");
            int i = 0;
            for(TocTrack ti : tracks) {
                i++;
                s += Integer.toString(150 + ti.getStart());
                if(i != tracks.size()) {
                    s += "+";
                } else {
                    i = 150 + ti.getStart() + ti.getLength();
                }
            }
            out.write(s.getBytes());
            out.close();
        } catch (Exception e) {
            Log.e(TAG, "Error while creating toc file, " + e);
        }
	}
	
	/**
	 * Reads the TOC header (track 0) for the first and last track numbers, then one entry per
	 * track, then the lead-out as track 0xAA. Any failed read sets tracks to null and returns
	 * false; otherwise it returns whether any track is audio.
	 */
	public synchronized boolean readToc() {
		Log.d(TAG, "readToc");
		// Shadows the field; the poll thread stores the result into the field itself.
		boolean hasAudio = false;
		// Read TOC
		scsi.readToc(false, 0, 0, 12);
		waitForCommand();
		if(ok) {
			ReadTocResponse readTocResponse = (ReadTocResponse) response;
			firstTrack = readTocResponse.getFirstTrackSession();
		    lastTrack = readTocResponse.getLastTrackSession();
			int tocLen = readTocResponse.getDataLength() + 2;
			// Room for every track plus the lead-out entry.
			tracks = new ArrayList<TocTrack>(lastTrack - firstTrack + 2);
			
			for(int track = firstTrack; track <= lastTrack; track++) {
				scsi.readToc(false, 0, track, 12);
				waitForCommand();
				if (!ok) {
				    tracks = null;
				    Log.w(TAG, "readToc for track " + track + " failed");
					return false;
				}
				readTocResponse = (ReadTocResponse) response;
				if(!readTocResponse.isFirstTrackData())
					hasAudio = true;
					
				TocTrack t = new TocTrack();
				// Data tracks are left unselected so they are not ripped and trimLeadOut can stop
				// at them.
				t.setSelected(!readTocResponse.isFirstTrackData());
				t.setStart(readTocResponse.getFirstTrackStartAddress());
				tracks.add(t);
			}

			scsi.readToc(false, 0, 0xAA, 12);
			waitForCommand();
			if (!ok) {
			    Log.w(TAG, "readToc for lead out track failed");
				tracks = null;
				return false;
			}
		
			readTocResponse = (ReadTocResponse) response;
			TocTrack t = new TocTrack();
			// Marked selected so trimLeadOut treats it as the end of the audio when no data track
			// comes first.
			t.setSelected(true);
			t.setStart(readTocResponse.getFirstTrackStartAddress());
			tracks.add(t);
		} else {
		    Log.w(TAG, "initial readToc failed");
		    tracks = null;
			return false;
		}
		
		return hasAudio;
	}
	
	/**
	 * Returns the raw sector bytes from the READ CD command, or null when the command fails.
	 */
	public synchronized byte[] readSectors(int startBlock, int blockCount) {
		scsi.readCd(startBlock, blockCount);
		waitForCommand();
		if(!ok) {
			Log.w(TAG, "readCD failed");
			return null;
		}
		ReadBufferResponse r = (ReadBufferResponse)response;
		return r.getBuffer();
		
	}

	/**
	 * Like every command method: one command at a time under the instance monitor, then wait, then
	 * ok holds the result.
	 */
	private synchronized boolean setTrayLock(boolean locked) {
		scsi.preventMediumRemoval(0, locked);
		waitForCommand();
		return ok;
	}
	
	private synchronized boolean startStopUnit(boolean immed, boolean stop) {
		scsi.startStopUnit(0, immed, stop);
		waitForCommand();
		return ok;
	}
	
	private synchronized void setTrayState(int state) {
		scsi.setTrayState(state);
		waitForCommand();
	}
	
	/**
	 * A drive that rejects the command is only logged; ripping goes ahead at the drive's own
	 * speed.
	 */
	private synchronized void setCdSpeed(int readSpeed, int writeSpeed) {
		Log.i(TAG, "SetCdSpeed " + readSpeed);
		scsi.setCdSpeed(readSpeed, writeSpeed);
		waitForCommand();
		if(!ok)
			Log.i(TAG, "SetCdSpeed not implemented");
	}
	
	private synchronized void setStreaming(int readSpeed, int writeSpeed) {
		int startLBA = 0;
		if(tracks != null && !tracks.isEmpty()) {
			TocTrack lastTrack = tracks.get(tracks.size() - 1);
			startLBA = lastTrack.getStart();
		}
		
		Log.i(TAG, "SetStreaming x" + readSpeed);
		// Covers up to the sector before the last entry's start, e.g. start 200000 gives 199999,
		// or -1 with no tracks.
		scsi.setStreaming(readSpeed, writeSpeed, startLBA - 1);
		waitForCommand();
		if(!ok)
			Log.i(TAG, "SetStreaming not implemented");
	}
	
	/**
	 * Returns the "cdripper" folder on external storage, with a .nomedia file so media scanners
	 * skip it, or null if an exception occurs.
	 */
	private File getOutputDir() {
		File dir = null;
		try {
			File location = Environment.getExternalStorageDirectory();  
            if(!location.exists())  
            	location.mkdir(); 
            dir = new File(location, "cdripper");  
            if(!dir.exists())  
            	dir.mkdir(); 
            
            // add .nomedia file
            File nomedia = new File(dir, ".nomedia");
            if(!nomedia.exists())
            	try {
            	    nomedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				} 
		} catch (Exception e) {
            Log.e(TAG, "Error while creating folder, " + e);
        }
		
		return dir;
	}
	
	private File getTocFile() {
		File file = null;
		try {
		    File dir = getOutputDir();
			// An existing Toc.txt is deleted so the next write starts from an empty file.
			file = new File(dir, "Toc.txt");
			if(file.exists())
			    // always overwrite
			    file.delete();
			Log.d(TAG, "Getting temp file: " + file.getAbsolutePath());
		} catch (Exception e) {
		    Log.e(TAG, "Error while creating file, " + e);
		}
		
		return file;
	}
	
	/**
	 * Blocks until the callback clears waiting, then sets it again for the next command. An
	 * interrupt cancels the pending SCSI command and reports failure; any other exception just
	 * waits again. When not mounted it fails at once without waiting.
	 */
	private void waitForCommand() {
		if(!mounted) {
			Log.w(TAG, "scsiCommunicator isn't open");
			ok = false;
			return;
		}
		synchronized (lock) {
            while (waiting.get()) {
                try {
                    lock.wait();
                } catch (InterruptedException ex) {
                    Log.w(TAG, "waitTillNotification InterruptedException: " + ex);
                    // cancel the pending command and report failure
                    scsi.cancel();
                    ok = false;
                    break;
                } catch (Exception ex) {
                	Log.w(TAG, "waitTillNotification Exception: " + ex);
                    ex.printStackTrace();
                }
            }
            waiting.set(true);
        }
	}
	
	/**
	 * Called on the callback's thread; notify is enough because only the one thread holding the
	 * instance monitor waits here.
	 */
	private void notifyCommand() {
		synchronized (lock) {
            waiting.set(false);
            lock.notify();
        }
	}
	
	public String getMountedPath() {
        return mountedPath;
    }
	
	private byte[] sha1(byte[] input) {  
        MessageDigest mDigest = null;  
        try {
			mDigest = MessageDigest.getInstance("SHA-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
        byte[] result = mDigest.digest(input);  
        return result;  
    }
	
	private void writeBigEndianInt(byte[] array, int pos, int value) {
        // Most significant byte first, e.g. 0x00012345 becomes 00 01 23 45.
        array[pos] = (byte) ((value >> 24) & 0xFF);
        array[pos + 1] = (byte) ((value >> 16) & 0xFF);
        array[pos + 2] = (byte) ((value >> 8) & 0xFF);
        array[pos + 3] = (byte) (value & 0xFF);
	}
	
	/**
	 * Gives each entry the gap to the next start as its length. At the first data track the audio
	 * track before it loses 11400 sectors (152 s at 75/s), and that data track and all later
	 * entries are removed; otherwise only the lead-out is removed. E.g. starts 0, 20000 and
	 * lead-out 45000 give lengths 20000 and 25000.
	 */
	private void trimLeadOut() {
	    int forceTrackIndex = tracks.size() - 1;
	    if (!tracks.isEmpty()) {
	        TocTrack thisTrack = tracks.get(0);
	        for (int i = 1; i < tracks.size(); i++) {
	            TocTrack nextTrack = tracks.get(i);
	            int length = nextTrack.getStart() - thisTrack.getStart();
	            if (!nextTrack.isSelected()) {
	                thisTrack.setLength(length - 11400);
	                forceTrackIndex = i;
	                break;
	            } else {
	                thisTrack.setLength(length);
	                thisTrack = nextTrack;
	            }
	        }
	        for (int i = forceTrackIndex; i < tracks.size();)
	            tracks.remove(i);
	    }
	}
	
	private String buildTocId() {
	    try {
            // disc id data: first track, track count, lead-out and track offsets
            byte[] toc = new byte[402];
            int size = tracks.size();
            
            // lead-out
            int first = 1;
            // +150 converts an LBA to a frame address counting the 2 s pregap; after trimLeadOut
            // the last entry is the last audio track, so its end stands for the lead-out.
            int leadOutStart = 150 + tracks.get(size - 1).getStart();
            int leadOutEnd = leadOutStart + tracks.get(size - 1).getLength();
            toc[0] = (byte)first;
            toc[1] = (byte)size;
            writeBigEndianInt(toc, 2, leadOutEnd);
            
            // add start LBA of each track.
            for (int i = 0 ; i < size ; i++) {
                int start = 150 + tracks.get(i).getStart();
                // Track i goes at byte 4i + 6, right after the end value at bytes 2–5.
                writeBigEndianInt(toc, (i + 1) * 4 + 2, start);
            }
            
            String s = FormatUtils.toHexString(toc);
            byte[] tocsha = sha1(s.getBytes("UTF-8") );
            s = Base64.encodeToString(tocsha, Base64.NO_WRAP);
            // Base64 '+', '/' and '=' are swapped for '.', '_' and '-' so the id can be used as a
            // path segment and compared in getTrackFile.
            s = s.replace('+', '.');
            s = s.replace('/', '_');
            s = s.replace('=', '-');
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}
	
	/**
	 * Expects "<mountedPath>/Track<n>.<ext>", e.g. "X/Track3.ext" while mountedPath is "X" gives
	 * track 3's sector range. It returns null for a different volume, a number that will not parse
	 * or one outside 1..track count.
	 */
	public TrackFile getTrackFile(String path) {
	    if(tracks == null)
	        return null;
	    
	    int pos = path.lastIndexOf(TRACK_PATH_MARKER);
	    if(pos < 0)
            return null;
	    String volumePath = path.substring(0, pos); 
	    if(!volumePath.equals(mountedPath))
            return null;
	    
	    int trackStr = pos + TRACK_PATH_MARKER.length();
	    int dotPos = path.lastIndexOf('.');
	    int trackNo = -1;
	    if(dotPos > trackStr) {
	        String trackNoStr = path.substring(trackStr, dotPos);
	        try {
	            trackNo = Integer.valueOf(trackNoStr);
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
	    }
	    if(trackNo <= 0 || trackNo > tracks.size())
	        return null;
	    
	    UsbCdDrive.TocTrack tocTrack = tracks.get(trackNo - 1);
        return new TrackFile(volumePath, tocTrack.getStart(), tocTrack.getLength());
	}
}
