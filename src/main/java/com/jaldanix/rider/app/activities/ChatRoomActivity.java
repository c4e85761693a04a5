/*
 * Runs a chat screen between the signed-in rider and one workshop. init reads the workshop and
 * conversation ids from the intent and loads the user profile and workshop snapshots once; only
 * then are the header and a live FirebaseRecyclerAdapter over the conversation's messages bound.
 * Text goes straight through DatabaseWriter. Photos from a custom gallery (request 1) or the
 * camera (request 2) come back through onActivityResult, are uploaded to Firebase Storage, and are
 * then sent as type 2 messages that carry the storage path. userProfile, workshop and
 * messageAdapter stay null until the room load succeeds, so the actions that use them depend on
 * that load finishing first.
 */
package com.jaldanix.rider.app.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.dialogs.DialogChatRoomDetailProfile;
import com.jaldanix.rider.app.models.dialogs.DialogChatRoomGallery;
import com.jaldanix.rider.app.models.firebase.ChatMessage;
import com.jaldanix.rider.app.models.firebase.UserProfile;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.util.ImageResizer;
import com.jaldanix.rider.app.util.ListenerManager;
import com.jaldanix.rider.app.util.RoundedCornersTransform;
import com.jaldanix.rider.app.viewholders.MessageViewHolder;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public class ChatRoomActivity extends AppCompatActivity
{

	@BindView(R.id.ivProfile)
	ImageView ivProfile;
	@BindView(R.id.tvName)
	TextView tvName;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.etMessage)
	EditText etMessage;
	@BindView(R.id.rlSend)
	LinearLayout rlSend;

	/**
	 * Live list bound to the conversation's messages node; it is created only in setupMessageList
	 * after the room load, and cleaned up in finish.
	 */
	private FirebaseRecyclerAdapter<ChatMessage, MessageViewHolder> messageAdapter;

	// firebase
	private ListenerManager roomLoader;
	private FirebaseUser currentUser;
	/**
	 * RoomLoadListener looks these two references up in the result map by the same instances added
	 * to roomLoader, so they must not be replaced between init and the callback.
	 */
	private DatabaseReference userRef;
	private DatabaseReference workshopRef;

	// data
	private UserProfile userProfile;
	private WorkshopModel workshop;
	/**
	 * Workshop id from the intent; it is also the sender id that marks a message as the
	 * workshop's, and the key into a message's read_by map when showing the user's read status.
	 */
	private String workshopId;
	/**
	 * Key of the chat; it picks the messages node for the adapter, the storage folder for uploaded
	 * photos and the label for every analytics event.
	 */
	private String conversationId;

	// others
	private AnalyticsLogger analytics;
	private LinearLayoutManager layoutManager;
	private SharedPreferences prefs;
	private Context ctx;
	/**
	 * Content Uri the camera writes its photo into; set in showAttachmentPicker, carried across
	 * recreation by the saved state, and read back in onActivityResult case 2.
	 */
	private Uri photoUri;
	/**
	 * Hard cap on characters in the message box, enforced while typing by an InputFilter rather
	 * than at send time.
	 */
	private final int maxMessageLength = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_room);
		overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
		// Binding must run before init: the binder's setOnClickListener makes rlSend clickable,
		// and init then turns that off again until text is typed.
		ButterKnife.bind(this);
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera may outlive this process; its result still needs the Uri
		outState.putParcelable("photoUri", photoUri);
	}

	/**
	 * Sets up the list layout and, if the intent carries extras, starts the one-time fetch of the
	 * user and workshop snapshots; with no extras nothing loads and the screen stays empty.
	 */
	private void init() {
		currentUser = FirebaseAuth.getInstance().getCurrentUser();
		ctx = getApplicationContext();
		analytics = new AnalyticsLogger(ctx);

		// options
		rlSend.setClickable(false);
		layoutManager = new LinearLayoutManager(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Stacking from the end fills the list from the bottom, so the newest messages are in view
		// when the room opens.
		layoutManager.setStackFromEnd(true);
		recyclerView.setLayoutManager(layoutManager);
		// cache views to prevent adapter re-binding
		recyclerView.setItemViewCacheSize(20);

		// binding workshop info via intent
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			workshopId = extras.getString("id_workshop");
			conversationId = extras.getString("id_conversation");

			// setup data listener
			userRef = DatabaseRefs.getUserRef(currentUser.getUid());
			workshopRef = DatabaseRefs.getWorkshopRef(workshopId);
			roomLoader = new ListenerManager();
			roomLoader.addReference(userRef);
			roomLoader.addReference(workshopRef);
			// Passing the activity scopes the completion listener to it, so the callback is
			// dropped if the activity stops before the fetch completes.
			roomLoader.fetchSnapshots().addOnCompleteListener(this, new RoomLoadListener());
		}
	}

	// when done loading room
	private class RoomLoadListener implements
			OnCompleteListener<Map<DatabaseReference, DataSnapshot>> {
		@Override
		public void onComplete(Task<Map<DatabaseReference, DataSnapshot>> task) {
			// On failure nothing is bound and the adapter stays null. The send and profile actions
			// stay idle: send is never enabled, and profile and phone check workshop first.
			if (task.isSuccessful()) {
				Map<DatabaseReference, DataSnapshot> results = task.getResult();

				// Results are keyed by the reference objects added to roomLoader, so the lookups
				// use userRef and workshopRef directly.
				userProfile = results.get(userRef).getValue(UserProfile.class);
				workshop = results.get(workshopRef).getValue(WorkshopModel.class);

				// clean up listeners
				roomLoader.removeListeners();
				// bind data
				bindWorkshopInfo();
				// The adapter is built only now, because its callbacks and the send and upload
				// paths read workshopId, conversationId and userProfile.
				setupMessageList();
			}
		}
	}

	/**
	 * Sets the header name and, when the workshop has any images, loads one of them as a rounded
	 * avatar; with no images no load is started.
	 */
	private void bindWorkshopInfo() {
		tvName.setText(workshop.getName_workshop());
		String thumb = null;
		Map<String, String> images = workshop.getImages();
		if (images != null) {
			// The loop leaves thumb at the value of the last entry the map iterates over; with a
			// single image that is simply that image.
			for (Map.Entry<String, String> entry : images.entrySet())
				thumb = entry.getValue();
		}
		if (thumb != null) {
			// thumb is a Storage path resolved against the bucket root and fetched through
			// FirebaseImageLoader, with the empty-profile drawable shown until it arrives.
			Glide.with(ctx)
			  .using(new FirebaseImageLoader())
			  .load(FirebaseStorage.getInstance().getReference(thumb))
			  .asBitmap()
			  .centerCrop()
			  .placeholder(AppCompatResources.getDrawable(ctx, R.drawable.img_photo_profile_empty))
			  .into(AppUtils.roundedImageTarget(ctx, ivProfile));
		}
	}

	/**
	 * Creates the live message adapter, an observer that follows new messages to the bottom, and
	 * the length and send rules for the message box.
	 */
	private void setupMessageList() {
		// create adapter
		messageAdapter = new FirebaseRecyclerAdapter<ChatMessage, MessageViewHolder>(
				ChatMessage.class, R.layout.card_bubble_chat, MessageViewHolder.class,
				DatabaseRefs.getChatMessagesRef(conversationId)) {

			@Override
			protected void populateViewHolder(MessageViewHolder holder, final ChatMessage message, int position) {
				// Messages from the signed-in user go on side 1 (the _r views) and messages from
				// the workshop on side 2 (the _w views); each branch shows its own bubble and
				// hides the other because rows are recycled.
				if (message.getSender().equals(currentUser.getUid())) {
					// bind bubble
					bindMessage(1, message.getType(), holder, message);
					// timestamp
					holder.txtDate_r.setText(AppUtils.formatDateOrTime(message.getTimestamp()));
					// display bubble
					holder.lin_bubble_r.setVisibility(View.VISIBLE);
					holder.lin_bubble_w.setVisibility(View.GONE);
					// show status
					if (message.getRead_by().get(workshopId)) {
						holder.txtStatus_r.setVisibility(View.VISIBLE);
						holder.txtStatus_r.setText(statusText(3));
					} else {
						holder.txtStatus_r.setText(statusText(0));
					}
				} else if (message.getSender().equals(workshopId)) {
					// bind bubble
					bindMessage(2, message.getType(), holder, message);
					// timestamp
					holder.txtDate_w.setText(AppUtils.formatDateOrTime(message.getTimestamp()));
					// display bubble
					holder.lin_bubble_w.setVisibility(View.VISIBLE);
					holder.lin_bubble_r.setVisibility(View.GONE);
					// mark seen
					if (message.getRead_by().get(currentUser.getUid()) == false) {
						DatabaseWriter.markChatRead(conversationId,
								messageAdapter.getRef(position).getKey(), currentUser.getUid());
					}
				}
			}
		};

		// auto scroll
		messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				super.onItemRangeInserted(positionStart, itemCount);
				// Scrolls only if nothing is fully visible yet, or the insert lands at the end
				// while the row just before it was the last fully visible one. Example: with 10
				// messages and row 9 fully visible, a new one arrives at 10, msgCount is 11, 10 >=
				// 10 and 9 == 9, so it scrolls; if the user had scrolled up to row 5 it does not.
				int msgCount = messageAdapter.getItemCount();
				int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
				if (lastVisiblePosition == RecyclerView.NO_POSITION ||
					(positionStart >= (msgCount - 1) &&
					 lastVisiblePosition == (positionStart - 1))) {
					recyclerView.scrollToPosition(positionStart);
				}
			}
		});
		recyclerView.setAdapter(messageAdapter);

		// limit message length
		etMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxMessageLength)});

		// enable send button only when there is text
		etMessage.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			// Whitespace-only text keeps send unclickable; clearing the box after a send also
			// passes through here and disables it again.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length() > 0) {
					rlSend.setClickable(true);
				} else {
					rlSend.setClickable(false);
				}
			}
			public void afterTextChanged(Editable s) { }
		});
	}

	/**
	 * side 1 is the user's bubble and side 2 the workshop's; type 1 is text and type 2 an image
	 * whose data is a Storage path, and other values bind nothing. Because holders are recycled,
	 * each branch sets the visibility of both the text and the image view and clears the listener
	 * the other type installs.
	 */
	private void bindMessage(int side, final int type, MessageViewHolder holder, final ChatMessage message) {
		if (side == 1) {
			if (type == 1) {
				// bind to textview
				holder.txtChat_r.setText(message.getData());
				// allow copying
				holder.lin_bubble_r.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("message", message.getData());
						clipboard.setPrimaryClip(clip);
						Toast.makeText(ChatRoomActivity.this, "Teks disalin di clipboard", Toast.LENGTH_SHORT).show();
						// Returning false reports the long press as not handled after the text has
						// been copied.
						return false;
					}
				});
				// clear a tap left by a recycled image row
				holder.lin_bubble_r.setOnClickListener(null);
				// set path for visibility cuz recycling
				holder.txtChat_r.setVisibility(View.VISIBLE);
				holder.imgChat_r.setVisibility(View.GONE);
			} else if (type == 2) {
				// bind to storage reference and cache
				Glide.with(this)
				  .using(new FirebaseImageLoader())
				  .load(FirebaseStorage.getInstance().getReference().child(message.getData()))
				  .bitmapTransform(new Transformation[]{new RoundedCornersTransform(this, 15, 0)})
				  .into(holder.imgChat_r);
				// intent
				holder.lin_bubble_r.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The full-screen view gets the same Storage path the bubble loaded, not a
						// local file.
						Intent intent = new Intent(ChatRoomActivity.this, ImageFullScreenActivity.class);
						intent.putExtra("imagePath", message.getData());
						startActivity(intent);
					}
				});
				// clear a long press left by a recycled text row
				holder.lin_bubble_r.setOnLongClickListener(null);
				// set path for visibility cuz recycling
				holder.imgArrow_r.setVisibility(View.GONE);
				holder.txtChat_r.setVisibility(View.GONE);
				holder.imgChat_r.setVisibility(View.VISIBLE);
			}
		} else if (side == 2) {
			// Mirrors side 1 on the workshop's _w views, with the same recycling resets.
			if (type == 1) {
				// bind to textview
				holder.txtChat_w.setText(message.getData());
				// allow copying
				holder.lin_bubble_w.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("message", message.getData());
						clipboard.setPrimaryClip(clip);
						Toast.makeText(ChatRoomActivity.this, "Teks disalin di clipboard", Toast.LENGTH_SHORT).show();
						return false;
					}
				});
				// clear a tap left by a recycled image row
				holder.lin_bubble_w.setOnClickListener(null);
				// set path for visibility cuz recycling
				holder.txtChat_w.setVisibility(View.VISIBLE);
				holder.imgChat_w.setVisibility(View.GONE);
			} else if (type == 2) {
				// bind to storage reference and cache
				Glide.with(this)
				  .using(new FirebaseImageLoader())
				  .load(FirebaseStorage.getInstance().getReference().child(message.getData()))
				  .bitmapTransform(new Transformation[]{new RoundedCornersTransform(this, 15, 0)})
				  .into(holder.imgChat_w);
				// intent
				holder.lin_bubble_w.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ChatRoomActivity.this, ImageFullScreenActivity.class);
						intent.putExtra("imagePath", message.getData());
						startActivity(intent);
					}
				});
				// clear a long press left by a recycled text row
				holder.lin_bubble_w.setOnLongClickListener(null);
				// set path for visibility cuz recycling
				holder.imgArrow_w.setVisibility(View.GONE);
				holder.txtChat_w.setVisibility(View.GONE);
				holder.imgChat_w.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Maps a status code to its label: 3, 2 and 1 each have one, and any other value gives an
	 * empty string; this class only passes 3 and 0.
	 */
	private String statusText(int status) {
		return status == 3 ? "dibaca" :
				status == 2 ? "terkirim" :
				status == 1 ? "mengirim" : "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored; request code 1 comes from the gallery activity
		// and 2 from the camera, both started in showAttachmentPicker.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					String pathList = data.getStringExtra("ImageArray");
					// ImageArray arrives as one bracketed list string, so the brackets are cut off
					// and the rest is split on comma-space. Example: "[/a/1.jpg, /a/2.jpg]"
					// becomes "/a/1.jpg" and "/a/2.jpg", and each is logged and uploaded on its
					// own, giving one message per image.
					String[] paths = pathList.substring(1, pathList.length() - 1).split(", ");
					for (String path : Arrays.asList(paths)) {
						analytics.logButtonSelectNamed("chatRoom_sendImageGallery",
								conversationId);
						uploadImage(path);
					}
					break;
				case 2:
					String[] projection = {MediaStore.MediaColumns.DATA};
					// Finds the file path behind the camera's content Uri through the media store
					// DATA column, then uploads the path that ImageResizer returns for it.
					Cursor cursor = managedQuery(photoUri, projection, null, null, null);
					int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
					cursor.moveToFirst();
					String imagePath = cursor.getString(column_index_data);
					String resized = new ImageResizer().resizeImage(ctx, imagePath);
					analytics.logButtonSelectNamed("chatRoom_sendImageCamera",
							conversationId);
					uploadImage(resized);
					break;
			}
		}
	}

	/**
	 * Dialing happens only when a SIM reports ready; otherwise lilPhone does nothing visible.
	 */
	private boolean isSimReady() {
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telMgr != null && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
	 * user, so no call permission is needed.
	 */
	private void dialPhone(String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + number));
		startActivity(intent);
	}

	private void uploadImage(String filePath) {
		// file uri from local storage
		Uri imgUri = Uri.fromFile(new File(filePath));
		// upload to chats/<conversation id>/
		FirebaseStorage.getInstance().getReference().child("chats")
									 .child(conversationId)
									 .child(imgUri.getLastPathSegment())
									 .putFile(imgUri)
									 .addOnFailureListener(new OnFailureListener() {
										@Override
										public void onFailure(Exception e) {
											// Handle unsuccessful uploads
											Toast.makeText(ChatRoomActivity.this,
													"Kesalahan: Gagal upload foto",
													Toast.LENGTH_SHORT).show();
										}
									})
									 .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
										@Override
										public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
											// Handle successful uploads on complete
											String storagePath = taskSnapshot.getMetadata().getPath();
											DatabaseWriter.sendChatMessage(conversationId,
													currentUser.getUid(),
													workshopId,
													userProfile.getName(),
													storagePath, 2);
											// Asks for a scroll toward the end of the list so the
											// new message comes into view.
											recyclerView.smoothScrollToPosition(messageAdapter.getItemCount() + 1);
										}
									});
	}

	@OnClick
	public void lilBack() {
		finish();
	}

	@OnClick
	public void lilProfile() {
		// The event is logged even when the room has not loaded and the tap does nothing else.
		analytics.logButtonSelectNamed("chatRoom_profileClick", conversationId);
		// the room data has not loaded (yet)
		if (workshop == null) {
			return;
		}
		DialogChatRoomDetailProfile profileDialog = new
				DialogChatRoomDetailProfile(ChatRoomActivity.this, conversationId);
		profileDialog.bindWorkshop(workshopId, workshop);
		profileDialog.show();
	}

	@OnClick
	public void lilPhone() {
		analytics.logButtonSelectNamed("chatRoom_phone", conversationId);
		if (workshop == null) {
			return;
		}
		if (isSimReady()) dialPhone(workshop.getPhone_number_workshop());
	}

	@OnClick
	public void rlSend() {
		analytics.logButtonSelectNamed("chatRoom_sendText", conversationId);
		String msg = etMessage.getText().toString();
		// Clearing the box fires the text watcher, which makes rlSend unclickable until new text
		// is typed.
		etMessage.setText("");
		DatabaseWriter.sendChatMessage(conversationId, currentUser.getUid(),
				workshopId, userProfile.getName(), msg, 1);
		recyclerView.smoothScrollToPosition(messageAdapter.getItemCount() + 1);
	}

	@OnClick
	public void lilUpload() {
		analytics.logButtonSelectNamed("chatRoom_attachDialog", conversationId);
		// A photo can only be attached after storage permission is granted; the picker opens from
		// the grant callback.
		requestStoragePermission();
	}

	// permission stuff
	private void requestStoragePermission() {
		// Dexter routes the outcome to one of three callbacks: a grant opens the picker, a denial
		// shows a message, and a rationale request shows a dialog that resumes or cancels the
		// request.
		Dexter.withActivity(this)
				.withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.withListener(new PermissionListener() {
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						showAttachmentPicker();
					}
					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
						// check for permanent denial of permission
						showPermissionDeniedMessage(response.isPermanentlyDenied());
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						showPermissionRationale(token);
					}
				})
				.check();
	}

	/**
	 * After a permanent denial the system will not ask again, so the user is sent to this app's
	 * details page in system settings to grant it there.
	 */
	private void showPermissionDeniedMessage(boolean isPermanentlyDenied) {
		if (isPermanentlyDenied) {
			Toast.makeText(ctx, "Berikan izin Penyimpanan dari setelan perangkat", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
			startActivity(intent);
		} else {
			Toast.makeText(ctx, "Tidak dapat mengirim foto karena tidak mendapatkan izin Penyimpanan", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Cancel, and cancelling the dialog by back or an outside touch, call
	 * token.cancelPermissionRequest() and show the denial toast; OK goes on with the request.
	 */
	private void showPermissionRationale(final PermissionToken token) {
		new AlertDialog.Builder(this)
				.setTitle("Izin Penyimpanan")
				.setMessage("Izin penyimpanan dibutuhkan untuk mengirimkan foto dari penyimpanan perangkat")
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						token.cancelPermissionRequest();
						showPermissionDeniedMessage(false);
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						token.continuePermissionRequest();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						token.cancelPermissionRequest();
						showPermissionDeniedMessage(false);
					}
				})
				.show();
	}

	/**
	 * Shows a dialog that offers camera or gallery; each choice starts an activity for a result
	 * with the request code that onActivityResult expects, then dismisses the dialog.
	 */
	private void showAttachmentPicker() {
		final DialogChatRoomGallery attachmentDialog = new DialogChatRoomGallery(this);

		attachmentDialog.getRlCamera().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				analytics.logButtonSelectNamed("chatRoom_attachCamera",
						conversationId);
				// camera capture intent writing into a new media store entry
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
				// The camera writes into a fresh media store entry instead of returning a
				// thumbnail; its Uri is kept in photoUri so onActivityResult can look up the file
				// path.
				photoUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

				// The capture starts only if some app handles the intent; either way the dialog
				// closes.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(intent, 2);
				}
				attachmentDialog.dismiss();
			}
		});
		attachmentDialog.getRlGallery().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				analytics.logButtonSelectNamed("chatRoom_attachGallery",
						conversationId);
				// CustomGalleryActivity returns the chosen paths in the ImageArray extra that
				// request code 1 parses.
				Intent intent = new Intent(ChatRoomActivity.this, CustomGalleryActivity.class);
				startActivityForResult(intent, 1);
				attachmentDialog.dismiss();
			}
		});
		attachmentDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The current conversation id is stored while the screen is in front, and replaced by an
		// empty string in onPause and again in onStop.
		prefs.edit().putString("current_conversation", conversationId).apply();
	}

	@Override
	public void onPause() {
		super.onPause();
		prefs.edit().putString("current_conversation", "").apply();
	}

	@Override
	public void onStop() {
		super.onStop();
		prefs.edit().putString("current_conversation", "").apply();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
	}

	@Override
	public void finish() {
		super.finish();
		// adapter only exists once the room data has loaded
		if (messageAdapter != null) messageAdapter.cleanup();
		overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
	}
}
