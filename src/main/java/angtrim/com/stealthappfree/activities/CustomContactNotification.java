/*
 * Edits per-conversation notification settings: a custom title and description, three checkboxes
 * and an icon list, all stored in the default SharedPreferences under keys formed from a fixed
 * prefix plus the conversation id. Checkbox changes are written immediately in onCheckedChanged,
 * while the text fields are saved only on pause and just before a preview request. The preview
 * button sends a local broadcast carrying the conversation id, and the up button returns to
 * BaseChatActivity for the same conversation. Saved values are restored into the widgets at the
 * end of onCreate.
 */
package angtrim.com.stealthappfree.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.activities.adapters.IconListAdapter;

public class CustomContactNotification extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private EditText notificationTitle;
    private EditText notificationDesc;

    private CheckBox hasCustomCheckbox;
    private CheckBox hideWhatsapp;
    private CheckBox showStealth;

    private RecyclerView iconList;
    /**
     * Stays null when the activity starts without extras; string concatenation then turns every
     * preference key suffix into "null".
     */
    private String conversationId;
    private Button showPreviewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_contact_notification);

        if (getIntent().getExtras() != null) {
            conversationId = getIntent().getExtras().getString("conversation_id1");
            // The action bar title is only set when extras are present, since it shows the
            // conversation id.
            initActionBar();
        }
        // The icon list runs before initLayouts and only receives the conversation id; it does not
        // depend on the widget fields.
        initIconList();

        initLayouts();

        // Listeners are attached before the stored states are restored, so a restored value that
        // changes a box's state fires onCheckedChanged, which writes that same value back.
        hasCustomCheckbox.setOnCheckedChangeListener(this);
        hideWhatsapp.setOnCheckedChangeListener(this);
        showStealth.setOnCheckedChangeListener(this);

        showPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is saved first so the stored title and description match the fields when
                // the preview request goes out.
                savePreferences();
                Intent i = new Intent("com.angrim.evento-preview-notification");
                i.putExtra("conversation_id1", conversationId);
                // LocalBroadcastManager delivers this only to receivers registered in the same app
                // process.
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(i);
            }
        });

        // Requires initLayouts to have run, because it writes into the widget fields.
        resumeCheckboxStatus();
        resumeEditTextStauts();
    }

    private void initLayouts() {
        showPreviewButton = (Button) findViewById(R.id.show_preview);
        notificationTitle = (EditText) findViewById(R.id.notification_title_edittext);
        notificationDesc = (EditText) findViewById(R.id.notification_desc_edittext);


        hasCustomCheckbox = (CheckBox) findViewById(R.id.custom_checkbox);
        hideWhatsapp = (CheckBox) findViewById(R.id.hide_whatsapp_checkbox);
        showStealth = (CheckBox) findViewById(R.id.show_stealth_checkbox);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Typed text is not saved on each keystroke, so pausing here is what keeps edits when the
        // screen is left.
        savePreferences();
    }

    /**
     * Keys are prefix plus id, e.g. conversation id "group42" gives "notification_title1group42";
     * an empty field stores an empty string.
     */
    private void savePreferences() {
        //Save Text
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("notification_title1" + conversationId, notificationTitle.getText().toString());
        editor.putString("notification_desc1" + conversationId, notificationDesc.getText().toString());

        // commit writes synchronously, so the values are on disk before the preview broadcast that
        // follows a save.
        editor.commit();
    }

    private void initIconList() {
        iconList = (RecyclerView) findViewById(R.id.icon_list);

        IconListAdapter adapter = new IconListAdapter(this, conversationId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        iconList.setLayoutManager(layoutManager);
        iconList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void resumeCheckboxStatus() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Every checkbox defaults to unchecked when no value has been stored for this
        // conversation.
        boolean hasCustomChecked = sharedPref.getBoolean("hasCustomSetting1" + conversationId, false);
        hasCustomCheckbox.setChecked(hasCustomChecked);

        boolean isStealthChecked = sharedPref.getBoolean("checkbox_stealth1" + conversationId, false);
        boolean isHideWhatsappCheck = sharedPref.getBoolean("checkbox_hide_whatsapp_11" + conversationId, false);

        showStealth.setChecked(isStealthChecked);
        hideWhatsapp.setChecked(isHideWhatsappCheck);
    }

    private void resumeEditTextStauts() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing values restore as empty text.
        String title = sharedPref.getString("notification_title1" + conversationId, "");
        String desc = sharedPref.getString("notification_desc1" + conversationId, "");

        notificationTitle.setText(title);
        notificationDesc.setText(desc);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        actionBar.setTitle("Settings for : " + conversationId);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        // The custom checkbox writes two keys: the custom-mode key is stored as true on every
        // change, whatever the new state, while hasCustomSetting mirrors the box.
        if (buttonView.getId() == R.id.custom_checkbox) {
            editor.putBoolean("checkbox_custom_mode_11" + conversationId, true);
            editor.putBoolean("hasCustomSetting1" + conversationId, isChecked);
            editor.commit();
        }

        if (buttonView.getId() == R.id.hide_whatsapp_checkbox) {
            editor.putBoolean("checkbox_hide_whatsapp_11" + conversationId, isChecked);
            editor.commit();
        }

        if (buttonView.getId() == R.id.show_stealth_checkbox) {
            editor.putBoolean("checkbox_stealth1" + conversationId, isChecked);
            editor.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            // An explicit intent carrying the id is used because BaseChatActivity reads that extra
            // in onCreate to load its conversation.
            case android.R.id.home:
                Intent i = new Intent(this, BaseChatActivity.class);
                i.putExtra("conversation_id1", conversationId);
                NavUtils.navigateUpTo(this, i);
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    /**
     * Exposes the id read from the intent; it returns null when the activity was started without
     * extras.
     */
    public String getConversationId() {
        return conversationId;
    }
}
