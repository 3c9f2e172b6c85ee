/*
 * Connects the local profile and save files to an online server through a websocket client. It
 * backs up and restores the profile, and it moves save files in chunks in both directions while
 * reporting progress and errors to registered listeners. For an upload, `syncSaveFile` asks the
 * server to compare versions; when the client is newer, the file is zipped, announced with its
 * length, and sent chunk by chunk, each server reply naming the next byte index. For a download, a
 * `SendSaveFileRequest` allocates a buffer, each packet is stored and acknowledged with the next
 * index, and the finished zip is extracted beside `saveFile`. The transfer fields are shared
 * between these message handlers.
 */
package app.online;

import app.league.season.TutorialSession;
import app.logging.Log;
import app.profile.DatabaseFileHelper;
import app.profile.PlayerProfile;
import app.profile.ProfileManager;
import app.archive.ZipArchive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge21.core.messages.BackupProfileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.BackupProfileResponse;
import pl.fennoria.speedwaychallenge21.core.messages.DeleteSaveFileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.DeleteSaveFileResponse;
import pl.fennoria.speedwaychallenge21.core.messages.GetNewerProfileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.GetNewerProfileResponse;
import pl.fennoria.speedwaychallenge21.core.messages.GetSaveFilesListRequest;
import pl.fennoria.speedwaychallenge21.core.messages.GetSaveFilesListResponse;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge21.core.messages.RestoreProfileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.RestoreProfileResponse;
import pl.fennoria.speedwaychallenge21.core.messages.SendFilePacketRequest;
import pl.fennoria.speedwaychallenge21.core.messages.SendFilePacketResponse;
import pl.fennoria.speedwaychallenge21.core.messages.SendSaveFileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.SendSaveFileResponse;
import pl.fennoria.speedwaychallenge21.core.messages.SyncSaveFileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.SyncSaveFileResponse;
import pl.fennoria.speedwaychallenge21.core.others.FileChunkReader;
import pl.fennoria.speedwaychallenge21.core.others.SaveChunk;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

public class CloudSaveSync implements OnlineMessageHandler, ItemStateListener {
	private final OnlineClient client;
	private final OnlineGameClient connectionRegistry;
	/**
	 * `loggedIn` and `userId` are set by the item callbacks, and `userId` is stamped on every
	 * request sent.
	 */
	private boolean loggedIn;
	private int userId;

	private final ProfileManager profileStore;
	private final ArrayList<BackupListener> backupListeners;
	/**
	 * Built on login and resent from `onOpen` each time the connection opens.
	 */
	private GetNewerProfileRequest newerProfileRequest;
	/**
	 * Optional session that receives a copy of any profile restored from the server.
	 */
	private TutorialSession profile;
	private final ArrayList<OnlineEventListener> syncListeners;
	
	/**
	 * Non-null only while an upload is waiting on packet replies.
	 */
	private FileChunkReader outgoingSaveFile;
	/**
	 * Non-null from an accepted download announcement until the received archive is extracted.
	 */
	private SaveChunk incomingSaveFile;
	/**
	 * Local save file set by `syncSaveFile`. It is the upload source, and its parent directory is
	 * where downloads are extracted, so it must be set before a download completes.
	 */
	private File saveFile;

	/**
	 * Only one delete listener and one slot-list listener are held; each new request replaces the
	 * previous one.
	 */
	private TimeListener deleteListener;
	private SaveSlotsListener saveFileListener;

	private final DatabaseFileHelper saveFileDirectory;
	
	public CloudSaveSync(ProfileManager profile, OnlineGameClient connectionRegistry, DatabaseFileHelper saveFileDir) {
		this.profileStore = profile;
		this.connectionRegistry = connectionRegistry;
		this.saveFileDirectory = saveFileDir;
		this.backupListeners = new ArrayList<BackupListener>();
		this.syncListeners = new ArrayList<OnlineEventListener>();
		
		// The client is created here but connects only when `onItemSelected` calls `connect`.
		client = new OnlineClient("ws://" + OnlineClient.host("203.0.113.10") + ":40014") {
			@Override
			public void onOpen(org.java_websocket.handshake.ServerHandshake session) {
				super.onOpen(session);
				// ask for a newer server-side profile as soon as the connection is up
				if (newerProfileRequest!=null) {
					sendMessage(newerProfileRequest);
				}
			}
		};
	}
	
	private void handleSendFilePacketRequest(SendFilePacketRequest packet) {
		byte[] chunk = packet.getByteArray();
		int firstByteIndex = packet.getFirstByteIndex();
		// A chunk must lie inside the buffer. With size 1000 and a 200-byte chunk, start indexes 0
		// to 800 pass and 801 fails. Subtracting the length from the size avoids the overflow that
		// adding it to the start could cause. Rejected packets get no acknowledgement.
		if (incomingSaveFile==null || chunk==null || firstByteIndex<0
				|| firstByteIndex > incomingSaveFile.getSize() - chunk.length) {
			return;
		}
		//Save packet
		incomingSaveFile.writeChunk(firstByteIndex, chunk);
		for (OnlineEventListener listener : syncListeners) {
			listener.onPositionChanged(packet.getFirstByteIndex(), 
					incomingSaveFile.getSize());
		}

		// On completion the existing save file is deleted first. The zip is then extracted into
		// its directory and the first extracted file gets the sender's timestamp. Download state
		// is cleared only when extraction raises no `IOException`.
		if (incomingSaveFile.isComplete()) {
			for (OnlineEventListener listener : syncListeners) {
				listener.onLostConnection();
			}
			boolean success = true;
			if (saveFile.exists()) {
				success = saveFile.delete();
				if (!success) {
					for (OnlineEventListener listener : syncListeners) {
						listener.onErrorText("CantDeleteSaveFile");
					}
				}
			}
			if (success) {
				try {
					ArrayList<File> files = ZipArchive.extract(saveFile.getParentFile(),
							new ByteArrayInputStream(incomingSaveFile.getData()));
					if (files.size()>0) {
						File extracted = files.get(0);
						success = extracted.setLastModified(incomingSaveFile.getTimestamp());
						if (!success) {
							for (OnlineEventListener listener : syncListeners) {
								listener.onErrorText("CantSetSaveFileTimestamp");
							}
						}
					} else {	//0 files extraced
						for (OnlineEventListener listener : syncListeners) {
							listener.onErrorText("ZipArchiveIsEmpty");
						}
					}
					saveFile = null;
					incomingSaveFile = null;
				} catch (IOException e) {
					for (OnlineEventListener listener : syncListeners) {
						listener.onErrorText("CantUnzipSaveFile");
					}
				}
			}
		}
		
		// Every accepted packet is acknowledged with the next index it expects, including the last
		// one. For example, a packet starting at 800 with 200 bytes gives 1000.
		int nextBytePos = packet.getFirstByteIndex()+packet.getByteArray().length;
		SendFilePacketResponse newPacket = new SendFilePacketResponse(nextBytePos);
		client.sendMessage(newPacket);
	}
	
	/**
	 * The server's reply drives the upload loop: at the end, listeners are told and the reader is
	 * dropped. Otherwise progress is reported and the chunk starting at the named index is sent,
	 * so a repeated index resends the same chunk.
	 */
	private void handleSendFilePacketResponse(SendFilePacketResponse packet) {
		int nextByteToSendIndex = packet.getNextByteToSendIndex();
		if (outgoingSaveFile.isAtEnd(nextByteToSendIndex)) {
			for (OnlineEventListener listener : syncListeners) {
				listener.onConnected();
			}
			outgoingSaveFile = null;
		} else {
			for (OnlineEventListener listener : syncListeners) {
				listener.onScoreChanged(nextByteToSendIndex, outgoingSaveFile.getLength());
			}
			sendNextPacket(nextByteToSendIndex);
		}
	}

	private void sendNextPacket(int byteIndex) {
		// The chunk size comes from `FileChunkReader`.
		byte[] fileFragment = outgoingSaveFile.readChunk(byteIndex);
		SendFilePacketRequest packet = new SendFilePacketRequest("", byteIndex, fileFragment);
		client.sendMessage(packet);
	}

	/**
	 * When the server reports too little space, listeners get the archive length and the free
	 * space, and nothing is sent. Otherwise the upload starts at byte 0.
	 */
	private void handleSendSaveFileResponse(SendSaveFileResponse message) {
		if (message.isNotEnoughSpace()) {
			for (OnlineEventListener listener : syncListeners) {
				listener.onTimeSynced(outgoingSaveFile.getLength(), message.getFreeSpace());
			}
		} else {
			sendNextPacket(0);
		}
	}

	/**
	 * Stores the identity and, when logged in, prepares a newer-profile request holding the
	 * last-played time and the profile bytes. It connects whether logged in or not. A
	 * serialization failure is logged and leaves any earlier request in place.
	 */
	@Override
	public void onItemSelected(int userId, boolean loggedIn) {
		this.userId = userId;
		this.loggedIn = loggedIn;
		if (loggedIn) {
			PlayerProfile profile = profileStore.getProfile();
			try {
				newerProfileRequest = new GetNewerProfileRequest(userId,
						profile.getLastPlayed(), profile.toBytes());
			} catch (IOException e) {
				Log.error("Unable to convert profile to byte array while logged in", e);
			}
			
		}
		client.connect();
	}

	/**
	 * A logged-in toggle asks the server for the stored profile, and a logged-out toggle replaces
	 * the local profile with a new one.
	 */
	@Override
	public void onItemToggled(int userId, boolean loggedIn) {
		this.userId = userId;
		this.loggedIn = loggedIn;
		if (loggedIn) {
			RestoreProfileRequest restore = new RestoreProfileRequest(userId);
			client.sendMessage(restore);
		} else {
			profileStore.createNew();
		}
	}

	@Override
	public boolean filterMessage(OnlineMessage msg) {
		for (OnlineEventListener listener : syncListeners) {
			listener.onErrorText("BackupMessageNotSent");
		}
		return false;
	}

	@Override
	public boolean handleMessage(OnlineMessage message) {
		switch (message.getOnlineMessageType()) {
		case GET_NEWER_PROFILE_RESPONSE: {
			GetNewerProfileResponse getNewerProfileResponse = (GetNewerProfileResponse) message;
			if (getNewerProfileResponse.isNewer()) {
				restoreProfileFromBytes(getNewerProfileResponse.getProfileContent());
			}
			break;
		}
		case RESTORE_PROFILE_RESPONSE: {
			RestoreProfileResponse restoreProfileResponse = (RestoreProfileResponse) message;
			if (restoreProfileResponse.isExists()) {
				restoreProfileFromBytes(restoreProfileResponse.getProfileContent());
			}
			break;
		}
		case BACKUP_PROFILE_RESPONSE: {
			BackupProfileResponse backupResponse = (BackupProfileResponse) message;
			for (int i=0; i<backupListeners.size(); i++) {
				BackupListener backupListener = backupListeners.get(i);
				backupListener.onBackupResult(backupResponse.isSuccessful());
			}
			break;
		}
		case SAVE_FILE_SYNC_RESPONSE: {
			SyncSaveFileResponse syncSaveFileResponse = (SyncSaveFileResponse) message;
			handleSyncSaveFileResponse(syncSaveFileResponse);
			break;
		}
		case SEND_SAVE_FILE_RESPONSE: {
			SendSaveFileResponse sendSaveFileResponse = (SendSaveFileResponse) message;
			handleSendSaveFileResponse(sendSaveFileResponse);
			break;
		}
		case SEND_FILE_PACKET_RESPONSE: {
			SendFilePacketResponse sendFilePacketResponse = (SendFilePacketResponse) message;
			handleSendFilePacketResponse(sendFilePacketResponse);
			break;
		}
		case SEND_SAVE_FILE_REQUEST: {
			SendSaveFileRequest sendSaveFileRequest = (SendSaveFileRequest) message;
			long fileLength = sendSaveFileRequest.getFileLength();
			// `SaveChunk` takes an int size, so lengths that are negative or above
			// `Integer.MAX_VALUE` are refused with the not-enough-space flag and 0 free space. The
			// int cast below then keeps the accepted value unchanged.
			if (fileLength<0 || fileLength>Integer.MAX_VALUE) {
				client.sendMessage(new SendSaveFileResponse(true, 0L));
				break;
			}
			incomingSaveFile = new SaveChunk(userId, 
					sendSaveFileRequest.getSaveFileSlotType(),
					sendSaveFileRequest.getSlotNo(), 
					sendSaveFileRequest.getSaveTimestamp(), 
					(int) fileLength);
			// Accepting the announcement lets the sender begin sending packets.
			client.sendMessage(new SendSaveFileResponse(false, 0L));
			break;
		}
		case SEND_FILE_PACKET_REQUEST: {
			SendFilePacketRequest sendFilePacketRequest = (SendFilePacketRequest) message;
			handleSendFilePacketRequest(sendFilePacketRequest);
			break;
		}
		case GET_SAVE_FILE_LIST_RESPONSE: {
			GetSaveFilesListResponse getSaveFilesListResponse = (GetSaveFilesListResponse) message;
			if (saveFileListener!=null) {
				saveFileListener.onSlotsLoaded(getSaveFilesListResponse.getSaveFileSlotTypes(),
						getSaveFilesListResponse.getSlotNos(),
						getSaveFilesListResponse.getTimestamps(),
						getSaveFilesListResponse.getFileSizes());
			}
			break;
		}
		// A delete reply calls `onTick` with the remaining free space when the file was deleted,
		// and `onStart` otherwise.
		case DELETE_SAVE_FILE_RESPONSE: {
			DeleteSaveFileResponse deleteSaveFileResponse = (DeleteSaveFileResponse) message;
			if (deleteListener!=null) {
				if (deleteSaveFileResponse.isDeleted()) {
					deleteListener.onTick(deleteSaveFileResponse.getFreeSpace());
				} else {
					deleteListener.onStart();
				}
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * Listeners hear the comparison result first, and only `CLIENT_NEWER` starts an upload. The
	 * archive is rebuilt as `saveFile.zip` in the save directory, and failing to remove an old one
	 * aborts before zipping. The announced timestamp is the save file's own modification time, not
	 * the archive's.
	 */
	private void handleSyncSaveFileResponse(
			SyncSaveFileResponse syncSaveFileResponse) {
		ServerClientCompareResult compareResult = syncSaveFileResponse.getServerClientCompareResult(); 
		for (OnlineEventListener listener : syncListeners) {
			listener.onVersionCompared(compareResult);
		}
		if (compareResult==ServerClientCompareResult.CLIENT_NEWER) {
			File cacheFile = saveFileDirectory.createFile("saveFile.zip");
			if (cacheFile.exists()) {
				boolean success = cacheFile.delete();
				if (!success) {
					for (OnlineEventListener listener : syncListeners) {
						listener.onErrorText("CantDeleteZipSaveFile");
					}
					return;
				}
			}
			ZipArchive zipArchive = new ZipArchive(cacheFile);
			zipArchive.addFile(saveFile);
			boolean success = true;
			try {
				zipArchive.write();
			} catch (IOException e) {
				success = false;
				for (OnlineEventListener listener : syncListeners) {
					listener.onErrorText("CantZipSaveFile");
				}
			}
			if (success) {
				outgoingSaveFile = new FileChunkReader(cacheFile); 
				SendSaveFileRequest sendSaveFileRequest = new SendSaveFileRequest(
						userId, syncSaveFileResponse.getSaveFileSlotType(),
						syncSaveFileResponse.getSlotNo(), this.saveFile.lastModified(), 
						outgoingSaveFile.getLength());
				client.sendMessage(sendSaveFileRequest);
			}
		}

	}

	/**
	 * A profile that fails to parse is logged and the current profile is kept. Otherwise it
	 * becomes the stored profile and is copied into the session when one is set.
	 */
	private void restoreProfileFromBytes(byte[] content) {
		PlayerProfile newProfile;
		try {
			newProfile = new PlayerProfile(content);
			profileStore.setProfile(newProfile);
			
			if (profile!=null) {
				newProfile.exportTo(profile);
			}
		} catch (IOException e) {
			Log.error("Unable to set profile content from message", e);
		}
	}
	
	/**
	 * Adds this object as a message handler and a game listener. `unregister` undoes both and also
	 * resets the connection.
	 */
	public void register() {
		client.addHandler(this);
		connectionRegistry.addGameListener(this);
	}
	
	public void addBackupListener(BackupListener listener) {
		backupListeners.add(listener);
	}
	
	public void addSyncListener(OnlineEventListener listener) {
		syncListeners.add(listener);
	}
	public void backupProfile() {
		PlayerProfile profile = profileStore.getProfile();
		try {
			BackupProfileRequest backupRequest = 
					new BackupProfileRequest(userId, profile.getLastPlayed(), profile.toBytes());
			client.sendMessage(backupRequest);
		} catch (IOException e) {
			Log.error("Unable to convert profile to byte array while backing up", e);
		}
	}
	
	/**
	 * The listener is stored before the request goes out so the reply handler can find it.
	 */
	public void deleteSaveFile(SaveFileSlotType  saveFileSlotType, int slotNo, TimeListener listener) {
		this.deleteListener = listener;
		DeleteSaveFileRequest deleteSaveFileRequest = new DeleteSaveFileRequest(userId, saveFileSlotType, slotNo);
		client.sendMessage(deleteSaveFileRequest);
	}

	public void unregister() {
		connectionRegistry.removeGameListener(this);
		client.removeHandler(this);
		client.resetConnection();
	}
	
	/**
	 * Slots arrive through the stored listener as parallel arrays of slot types, numbers,
	 * timestamps and sizes.
	 */
	public void requestSaveFileList(SaveSlotsListener saveSlotsListener) {
		this.saveFileListener = saveSlotsListener;
		GetSaveFilesListRequest getSaveFileListRequest = new GetSaveFilesListRequest(userId);
		client.sendMessage(getSaveFileListRequest);
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void removeBackupListener(BackupListener listener) {
		backupListeners.remove(listener);
	}

	public void removeSyncListener(OnlineEventListener listener) {
		syncListeners.remove(listener);
	}

	public void setProfile(TutorialSession profile) {
		this.profile = profile;
	}
	
	/**
	 * Only sends the comparison request. The upload itself begins when a `CLIENT_NEWER` reply
	 * arrives.
	 */
	public void syncSaveFile(SaveFileSlotType saveFileSlotType, int slotNo, File saveFile) {
		this.saveFile = saveFile;
		SyncSaveFileRequest syncSaveFileRequest = new SyncSaveFileRequest(
				userId, saveFileSlotType, slotNo, saveFile.lastModified());
		client.sendMessage(syncSaveFileRequest);
	}

}
