/*
 * Shows a chat between the signed-in user and one admin, identified by the id_admin and
 * id_conversation intent extras. initData starts one combined fetch of the user's and the admin's
 * profile nodes. Only when that task succeeds are the header bound and the message adapter
 * created, so the header, the message list and sending all wait on that load. Messages stream from
 * the conversation's message node into a RecyclerView: the user's own messages use one bubble set,
 * the admin's the other, and unread admin messages are marked read as they are bound. Text is
 * written straight to the database, while gallery or camera photos are first uploaded to Storage
 * under chats/<conversation> and their storage path is then sent as a type 2 message.
 */
package com.jaldanix.rider.app.activities;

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
import com.jaldanix.rider.app.models.dialogs.DialogChatRoomGallery;
import com.jaldanix.rider.app.models.firebase.ChatMessage;
import com.jaldanix.rider.app.models.firebase.RiderProfile;
import com.jaldanix.rider.app.models.firebase.UserProfile;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.util.ImageResizer;
import com.jaldanix.rider.app.util.ListenerManager;
import com.jaldanix.rider.app.util.RoundedCornersTransform;
import com.jaldanix.rider.app.viewholders.MessageViewHolder;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChatRoomAdminActivity extends AppCompatActivity {

    /**
     * Each view field is assigned by ChatRoomAdminActivity_ViewBinding during ButterKnife.bind in
     * onCreate, so none of them may be touched before that call.
     */
    @BindView(R.id.ivProfile)
    ImageView ivProfile;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.etMessage)
    EditText etMessage;

    /**
     * rlSend is both a bound field and the click target of rlSend(); its clickability is switched
     * by the text watcher added in setupChat.
     */
    @BindView(R.id.rlSend)
    LinearLayout rlSend;

    /**
     * Holds the application context rather than the activity; set in initData and used for
     * analytics, the header image, image resizing and several toasts.
     */
    private Context context;

    /**
     * Enforced by a LengthFilter in setupChat, which cuts typed or pasted text down to 200
     * characters instead of rejecting it.
     */
    final private int maxMessageLength = 200;

    /**
     * Default shared preferences: onResume writes this conversation's id under
     * current_conversation, and onPause and onStop overwrite it with an empty string.
     */
    private SharedPreferences preferences;

    private FirebaseUser currentUser;

    /**
     * Both are read from the launching intent's extras and stay null if the extras are missing or
     * lack those keys.
     */
    private String conversationId, adminId;

    /**
     * Null until UserLoadListener succeeds; lilPhone uses that null to tell whether the profile
     * load has finished.
     */
    private RiderProfile adminProfile;
    /**
     * Used as a key into the snapshot map returned by profileLoader, together with userRef.
     */
    private DatabaseReference adminRef;
    private UserProfile userProfile;
    /**
     * Holds userRef of the signed-in user, so userProfile is the current user's profile; its name is
     * sent as the sender name.
     */
    private DatabaseReference userRef;

    /**
     * Gathers the user and admin references, fetches them as a single task that yields a map from
     * reference to snapshot, and has its listeners removed once that map has been read.
     */
    private ListenerManager profileLoader;

    /**
     * Set when the camera is launched and read back in onActivityResult; onSaveInstanceState keeps
     * it across process death.
     */
    private Uri cameraImageUri;

    private LinearLayoutManager layoutManager;
    /**
     * Live adapter over the conversation's message node; it is assigned once in setupChat and
     * released in finish().
     */
    private FirebaseRecyclerAdapter<ChatMessage, MessageViewHolder> messageAdapter;

    private AnalyticsLogger analytics;

    /**
     * The saved camera Uri is restored before initData, so a camera result delivered to a
     * recreated activity can still find the captured image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_admin);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        initData();
    }

    /**
     * Stores the pending camera Uri under the same key that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * Sets up the list and starts the asynchronous profile load; currentUser is dereferenced for
     * its uid, so the screen requires a signed-in user.
     */
    private void initData() {
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        context = getApplicationContext();
        analytics = new AnalyticsLogger(context);

        // Disables send until the text watcher sees non-blank text; ButterKnife's
        // setOnClickListener had already made the view clickable during bind.
        rlSend.setClickable(false);

        layoutManager = new LinearLayoutManager(ChatRoomAdminActivity.this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Stacking from the end keeps the newest message at the bottom and anchors the list there
        // while it fills.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(20);

        Bundle intentBundle = getIntent().getExtras();
        // Without extras nothing loads and the adapter stays null, so finish() checks it.
        if (intentBundle != null) {
            adminId = intentBundle.getString("id_admin");
            conversationId = intentBundle.getString("id_conversation");

            userRef = DatabaseRefs.getUserRef(currentUser.getUid());
            adminRef = DatabaseRefs.getAdminRef(adminId);

            profileLoader = new ListenerManager();
            profileLoader.addReference(userRef);
            profileLoader.addReference(adminRef);
            // Passing this activity scopes the listener to its lifecycle, so the callback is
            // dropped if the activity stops before the fetch completes.
            profileLoader.fetchSnapshots().addOnCompleteListener(this, new UserLoadListener());
        }
    }

    /**
     * On failure it does nothing, leaving the header empty, the adapter unset and adminProfile
     * null, so lilPhone returns early.
     */
    private class UserLoadListener implements OnCompleteListener<Map<DatabaseReference, DataSnapshot>> {
        @Override
        public void onComplete(Task<Map<DatabaseReference, DataSnapshot>> task) {
            if (task.isSuccessful()) {
                Map<DatabaseReference, DataSnapshot> snapshotMap = task.getResult();

                // The map is keyed by the same reference objects added to profileLoader, and
                // getValue maps each snapshot onto its model class.
                userProfile = snapshotMap.get(userRef).getValue(UserProfile.class);
                adminProfile = snapshotMap.get(adminRef).getValue(RiderProfile.class);

                // Listeners are dropped after this one read, so later edits to either profile are
                // not reflected on this screen.
                profileLoader.removeListeners();

                // bindProfile reads adminProfile, so it has to run after the assignments above.
                bindProfile();
                setupChat();
            }
        }
    }

    /**
     * The admin's photo field is used as a Storage path from the bucket root; the image is
     * center-cropped into a rounded target and shows the empty-profile placeholder until it loads.
     */
    private void bindProfile() {
        tvName.setText(adminProfile.getName());

        Glide.with(context)
                .using(new FirebaseImageLoader())
                .load(FirebaseStorage.getInstance().getReference(adminProfile.getPhoto()))
                .asBitmap()
                .centerCrop()
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.img_photo_profile_empty))
                .into(AppUtils.roundedImageTarget(context, ivProfile));
    }

    /**
     * Called once from UserLoadListener; builds the live adapter, wires auto-scrolling on inserts
     * and ties send-button clickability to the typed text.
     */
    private void setupChat() {
        messageAdapter = new FirebaseRecyclerAdapter<ChatMessage, MessageViewHolder>(
                ChatMessage.class,
                R.layout.card_bubble_chat,
                MessageViewHolder.class,
                DatabaseRefs.getAdminMessagesRef(conversationId)) {

            // The sender picks the bubble: the current user's uid uses the _r views, adminId uses
            // the _w views, and a message from any other sender leaves the holder as it was.
            @Override
            protected void populateViewHolder(MessageViewHolder viewHolder, ChatMessage model, int position) {
                if (model.getSender().equals(currentUser.getUid())) {
                    bindMessage(1, model.getType(), viewHolder, model);

                    viewHolder.txtDate_r.setText(AppUtils.formatDateOrTime(model.getTimestamp()));

                    // Binding background.lin_bubble_r
                    viewHolder.lin_bubble_r.setVisibility(View.VISIBLE);
                    viewHolder.lin_bubble_w.setVisibility(View.GONE);

                    // Binding txtStatus_r
                    if (model.getRead_by().get(adminId)) {
                        viewHolder.txtStatus_r.setVisibility(View.VISIBLE);
                        viewHolder.txtStatus_r.setText(statusText(3));
                    } else {
                        viewHolder.txtStatus_r.setText(statusText(0));
                    }

                } else if (model.getSender().equals(adminId)) {
                    bindMessage(2, model.getType(), viewHolder, model);

                    viewHolder.txtDate_w.setText(AppUtils.formatDateOrTime(model.getTimestamp()));

                    // Binding background
                    viewHolder.lin_bubble_w.setVisibility(View.VISIBLE);
                    viewHolder.lin_bubble_r.setVisibility(View.GONE);

                    // Mark the admin's message as read by the current user
                    if (!model.getRead_by().get(currentUser.getUid())) {
                        DatabaseWriter.markAdminChatRead(
                                conversationId, messageAdapter.getRef(position).getKey(),currentUser.getUid()
                        );
                    }
                }
            }
        };

        messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int lastVisiblePosition;
                int messageCount = messageAdapter.getItemCount();
                lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // Follow new messages when the list is empty or already scrolled to the bottom
                if (lastVisiblePosition == RecyclerView.NO_POSITION || (positionStart >= (messageCount - 1) && lastVisiblePosition == (positionStart - 1))) {
                    recyclerView.scrollToPosition(positionStart);
                }
            }
        });

        recyclerView.setAdapter(messageAdapter);

        // Together with the watcher below, this bounds what rlSend can send: at most 200
        // characters and never blank text.
        etMessage.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxMessageLength) });
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // trim() makes whitespace-only input count as empty, so a message of only spaces
                // cannot be sent.
                if (charSequence.toString().trim().length() > 0) {
                    rlSend.setClickable(true);
                } else {
                    rlSend.setClickable(false);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * who 1 selects the current user's _r views and who 2 the admin's _w views; type 1 is text and
     * type 2 is a Storage image path. Each branch sets its own listener and clears the other,
     * because holders are recycled between text and image rows; any other who or type value
     * changes nothing.
     */
    private void bindMessage(int who, int type, MessageViewHolder chatHolder, ChatMessage model) {
        if (who == 1) {
            if (type == 1) {
                chatHolder.txtChat_r.setText(model.getData());
                chatHolder.lin_bubble_r.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("message", model.getData());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(ChatRoomAdminActivity.this,
                                "Teks disalin di clipboard", Toast.LENGTH_SHORT).show();
                        // Returning false leaves the long press unconsumed after the copy and
                        // toast.
                        return false;
                    }
                });
                // clear a tap left by a recycled image row
                chatHolder.lin_bubble_r.setOnClickListener(null);
                chatHolder.txtChat_r.setVisibility(View.VISIBLE);
                chatHolder.imgChat_r.setVisibility(View.GONE);
            } else if (type == 2) {
                // model.getData() is treated as a path under the Storage root, the same path
                // uploadImage sends, and the bitmap gets rounded corners before it is shown.
                Glide.with(ChatRoomAdminActivity.this)
                    .using(new FirebaseImageLoader())
                    .load(FirebaseStorage.getInstance()
                        .getReference()
                        .child(model.getData()))
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransform(ChatRoomAdminActivity.this, 15, 0)})
                    .into(chatHolder.imgChat_r);
                chatHolder.lin_bubble_r.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ChatRoomAdminActivity.this, ImageFullScreenActivity.class);
                        // The full-screen viewer receives the Storage path rather than a
                        // downloaded file.
                        intent.putExtra("imagePath", model.getData());
                        startActivity(intent);
                    }
                });
                // clear a long press left by a recycled text row
                chatHolder.lin_bubble_r.setOnLongClickListener(null);
                // Image bubbles hide the arrow view, whereas text bubbles here leave it as they
                // find it.
                chatHolder.imgArrow_r.setVisibility(View.GONE);
                chatHolder.txtChat_r.setVisibility(View.GONE);
                chatHolder.imgChat_r.setVisibility(View.VISIBLE);
            }
        } else if (who == 2) {
            if (type == 1) {
                chatHolder.txtChat_w.setText(model.getData());
                chatHolder.lin_bubble_w.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("message", model.getData());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(ChatRoomAdminActivity.this,
                                "Teks disalin di clipboard", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });
                // clear a tap left by a recycled image row
                chatHolder.lin_bubble_w.setOnClickListener(null);
                chatHolder.txtChat_w.setVisibility(View.VISIBLE);
                chatHolder.imgChat_w.setVisibility(View.GONE);
            } else if (type == 2) {
                Glide.with(ChatRoomAdminActivity.this)
                        .using(new FirebaseImageLoader())
                        .load(FirebaseStorage.getInstance()
                                .getReference()
                                .child(model.getData()))
                        .bitmapTransform(new Transformation[]{new RoundedCornersTransform(ChatRoomAdminActivity.this, 15, 0)})
                        .into(chatHolder.imgChat_w);
                chatHolder.lin_bubble_w.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ChatRoomAdminActivity.this, ImageFullScreenActivity.class);
                        intent.putExtra("imagePath", model.getData());
                        startActivity(intent);
                    }
                });
                // clear a long press left by a recycled text row
                chatHolder.lin_bubble_w.setOnLongClickListener(null);
                chatHolder.imgArrow_w.setVisibility(View.GONE);
                chatHolder.txtChat_w.setVisibility(View.GONE);
                chatHolder.imgChat_w.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps a status code to a label: 3, 2 and 1 each return a fixed string, and every other code,
     * including the 0 used for unread messages, returns an empty string.
     */
    private String statusText(int status) {

        if(status == 3){
            return "dibaca";

        } else if(status == 2){
            return "terkirim";

        } else if(status == 1){
            return "mengirim";

        } else {
            return "";
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed pickers are ignored; the request codes match the ones passed to
        // startActivityForResult in showAttachDialog.
        if (resultCode == RESULT_OK) {
            // 1: gallery picker, 2: camera capture
            switch (requestCode) {
                case 1:
                    // The picked paths arrive as a list rendered like "[a, b, c]"
                    String pathList = data.getStringExtra("ImageArray");
                    // Drops the first and last characters, the brackets, and splits on
                    // comma-space, so "[a, b]" yields a and b; each path is then uploaded on its
                    // own, giving one message and one analytics event per image.
                    pathList = pathList.substring(1, pathList.length() - 1);
                    List<String> paths = Arrays.asList(pathList.split(", "));

                    for (String path : paths) {
                        analytics.logButtonSelectNamed(
                                "chatRoom_sendImageGallery", conversationId
                        );
                        uploadImage(path);
                    }
                    break;
                case 2:
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // The camera wrote into the MediaStore row whose Uri was saved before launch,
                    // so the query reads that row's file path from the DATA column.
                    Cursor cursor = managedQuery(cameraImageUri, projection, null, null, null);
                    int column_index_data =
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String selectedImagePath = cursor.getString(column_index_data);
                    // The resized copy, not the original capture, is what gets uploaded.
                    String selectedImageResize =
                            new ImageResizer().resizeImage(context, selectedImagePath);

                    analytics.logButtonSelectNamed(
                            "chatRoom_sendImageCamera", conversationId
                    );
                    uploadImage(selectedImageResize);
                    break;
            }
        }
    }

    /**
     * Dialing goes ahead only when a TelephonyManager exists and the SIM reports ready; otherwise
     * lilPhone does nothing.
     */
    private boolean isSimReady() {
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr != null && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(dialIntent);
    }

    private void uploadImage(String path) {
        Uri file = Uri.fromFile(new File(path));

        FirebaseStorage.getInstance()
                .getReference()
                .child("chats")
                .child(conversationId)
                .child(file.getLastPathSegment())
                .putFile(file)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Toast.makeText(ChatRoomAdminActivity.this,
                                    "Kesalahan: Gagal upload foto", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener
                            <UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(
                                UploadTask.TaskSnapshot taskSnapshot) {
                            String picPath = taskSnapshot.getMetadata().getPath();
                            DatabaseWriter.sendAdminChatMessage(
                                    conversationId,
                                    currentUser.getUid(),
                                    adminId,
                                    userProfile.getName(),
                                    picPath,
                                    2
                            );
                            recyclerView.smoothScrollToPosition(messageAdapter.getItemCount() + 1);
                        }
                    });

    }

    @OnClick(R.id.lilBack)
    public void lilBack() {
        finish();
    }

    @OnClick(R.id.lilPhone)
    public void lilPhone() {
        // The analytics event is logged even when the tap ends up doing nothing.
        analytics.logButtonSelectNamed("chatRoom_phone", conversationId);
        // the profiles have not loaded (yet)
        if (adminProfile == null) {
            return;
        }
        if (isSimReady()) {
            dialPhone(adminProfile.getPhoneNumber());
        }
    }

    /**
     * Reads and then clears the field before writing, and clearing fires the text watcher, which
     * makes send unclickable again; it uses userProfile's name, which exists only after the
     * profile load.
     */
    @OnClick(R.id.rlSend)
    public void rlSend() {
        analytics.logButtonSelectNamed("chatRoom_sendText", conversationId);
        String text = etMessage.getText().toString();
        etMessage.setText("");
        DatabaseWriter.sendAdminChatMessage(
                conversationId,
                currentUser.getUid(),
                adminId,
                userProfile.getName(),
                text,
                1
        );
        recyclerView.smoothScrollToPosition(messageAdapter.getItemCount() + 1);
    }

    @OnClick(R.id.lilUpload)
    public void lilUpload() {
        analytics.logButtonSelectNamed("chatRoom_attachDialog", conversationId);
        requestStoragePermission();
    }

    /**
     * Dexter reports granted, denied or rationale; only a grant opens the attach dialog, and the
     * rationale path waits on showPermissionRationale to resume or cancel the request.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        showAttachDialog();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissions) {
                        showPermissionResult(permissions.isPermanentlyDenied());
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        showPermissionRationale(token);
                    }
                }).check();
    }

    /**
     * A permanent denial can no longer raise the system prompt, so the user is sent to this app's
     * details page in system settings.
     */
    private void showPermissionResult(boolean permanentlyDenied) {
        if (permanentlyDenied) {
            Toast.makeText(
                    context, "Berikan izin Penyimpanan dari setelan perangkat", Toast.LENGTH_SHORT
            ).show();

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            Toast.makeText(
                    context, "Tidak dapat mengirim foto karena tidak mendapatkan izin Penyimpanan",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void showPermissionRationale(
            final PermissionToken token
    ) {
        new AlertDialog.Builder(this)
                .setTitle("Izin Penyimpanan")
                .setMessage("Izin penyimpanan dibutuhkan untuk mengirimkan foto dari " +
                        "penyimpanan perangkat")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling the token ends the pending Dexter request without showing the
                        // system prompt, and the user gets the same toast as a plain denial.
                        token.cancelPermissionRequest();
                        showPermissionResult(false);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Lets Dexter show the system prompt; its outcome arrives in
                        // onPermissionGranted or onPermissionDenied.
                        token.continuePermissionRequest();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only back or an outside touch cancels; the buttons just dismiss.
                        token.cancelPermissionRequest();
                        showPermissionResult(false);
                    }
                })
                .show();
    }

    /**
     * Offers camera or gallery; both start an activity for result, and onActivityResult tells them
     * apart by request code 2 or 1.
     */
    private void showAttachDialog() {
        final DialogChatRoomGallery dialog = new DialogChatRoomGallery(ChatRoomAdminActivity.this);
        dialog.getRlCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logButtonSelectNamed("chatRoom_attachCamera", conversationId);
                // A MediaStore image row is inserted first so the camera has a content Uri to
                // write into, and that Uri is kept in cameraImageUri for onActivityResult.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
                cameraImageUri = getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                // The capture starts only if some app can handle the intent; the dialog is
                // dismissed either way.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 2);
                }
                dialog.dismiss();
            }
        });
        dialog.getRlGallery().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logButtonSelectNamed("chatRoom_attachGallery", conversationId);
                // CustomGalleryActivity returns its selection in the ImageArray extra, which
                // onActivityResult parses under request code 1.
                startActivityForResult(
                        new Intent(ChatRoomAdminActivity.this, CustomGalleryActivity.class), 1
                );
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes the open conversation's id under current_conversation while this screen is in
        // the foreground.
        preferences.edit().putString("current_conversation", conversationId).apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        preferences.edit().putString("current_conversation", "").apply();
    }

    @Override
    public void onStop() {
        super.onStop();
        preferences.edit().putString("current_conversation", "").apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the opening transition set in onCreate.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish(), back included; the adapter only exists once the profiles loaded.
        if (messageAdapter != null) messageAdapter.cleanup();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

}
