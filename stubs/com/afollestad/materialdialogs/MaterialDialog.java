// Stand-in for material-dialogs' MaterialDialog: the Builder calls the app makes, shown as an android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the library, whose dialog is its own Dialog subclass with its own layout, this is a
 * platform AlertDialog, so its title, content and buttons keep the platform alert look.
 */
public class MaterialDialog extends AlertDialog {
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private final Builder mBuilder;
    private EditText mInput;
    private ListView mList;

    MaterialDialog(Builder b) {
        super(b.context);
        mBuilder = b;
        Context ctx = b.context;
        int pad = (int) (24 * ctx.getResources().getDisplayMetrics().density);
        if (b.title != null) {
            if (b.titleColor != null) {
                TextView title = new TextView(ctx);
                title.setText(b.title);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                title.setTextColor(b.titleColor);
                title.setPadding(pad, pad, pad, 0);
                setCustomTitle(title);
            } else {
                setTitle(b.title);
            }
        }
        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad / 3, pad, 0);
        if (b.content != null) {
            TextView content = new TextView(ctx);
            content.setText(b.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (b.contentColor != null) {
                content.setTextColor(b.contentColor);
            }
            body.addView(content);
        }
        if (b.inputCallback != null) {
            mInput = new EditText(ctx);
            if (b.inputType != null) {
                mInput.setInputType(b.inputType);
            }
            if (b.inputHint != 0) {
                mInput.setHint(b.inputHint);
            }
            if (b.inputPrefill != 0) {
                mInput.setText(b.inputPrefill);
            }
            mInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkInputRange();
                }
            });
            body.addView(mInput);
        }
        if (b.items != null) {
            addList(body);
        }
        if (body.getChildCount() > 0) {
            setView(body);
        }
        if (b.backgroundColor != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(b.backgroundColor));
        }
        addButton(BUTTON_POSITIVE, b.positiveText, DialogAction.POSITIVE);
        addButton(BUTTON_NEGATIVE, b.negativeText, DialogAction.NEGATIVE);
        addButton(BUTTON_NEUTRAL, b.neutralText, DialogAction.NEUTRAL);
    }

    private void addList(LinearLayout body) {
        final Builder b = mBuilder;
        final boolean multi = b.multiCallback != null;
        mList = new ListView(b.context);
        mList.setAdapter(new ArrayAdapter<CharSequence>(b.context, multi
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, b.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                if (b.itemsColor != null) {
                    v.setTextColor(b.itemsColor);
                }
                return v;
            }
        });
        if (multi) {
            mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            if (b.selectedIndices != null) {
                for (Integer i : b.selectedIndices) {
                    mList.setItemChecked(i, true);
                }
            }
        } else {
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (b.listCallback != null) {
                        b.listCallback.onSelection(MaterialDialog.this, view, position, b.items.get(position));
                    }
                    dismiss();
                }
            });
        }
        body.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addButton(int which, CharSequence text, final DialogAction action) {
        if (text != null) {
            setButton(which, text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    onAction(action);
                }
            });
        }
    }

    private void onAction(DialogAction action) {
        Builder b = mBuilder;
        SingleButtonCallback callback;
        if (action == DialogAction.POSITIVE) {
            if (mInput != null) {
                b.inputCallback.onInput(this, mInput.getText());
            }
            if (b.multiCallback != null) {
                List<Integer> which = new ArrayList<Integer>();
                List<CharSequence> texts = new ArrayList<CharSequence>();
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                for (int i = 0; i < b.items.size(); i++) {
                    if (checked.get(i)) {
                        which.add(i);
                        texts.add(b.items.get(i));
                    }
                }
                b.multiCallback.onSelection(this, which.toArray(new Integer[which.size()]),
                        texts.toArray(new CharSequence[texts.size()]));
            }
            callback = b.onPositive;
        } else {
            callback = action == DialogAction.NEGATIVE ? b.onNegative : b.onNeutral;
        }
        if (callback != null) {
            callback.onClick(this, action);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkInputRange();
    }

    // The positive button is enabled only while the input length is within the range.
    private void checkInputRange() {
        View positive = getButton(BUTTON_POSITIVE);
        if (mInput != null && positive != null && mBuilder.inputMax > 0) {
            int len = mInput.getText().length();
            // The library also shows a length counter beside the input, coloured as an error when
            // out of range; this stub shows none.
            positive.setEnabled(len >= mBuilder.inputMin && len <= mBuilder.inputMax);
        }
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        Integer titleColor;
        CharSequence content;
        Integer contentColor;
        List<CharSequence> items;
        Integer itemsColor;
        ListCallback listCallback;
        Integer[] selectedIndices;
        ListCallbackMultiChoice multiCallback;
        Integer backgroundColor;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence neutralText;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        SingleButtonCallback onNeutral;
        Integer inputType;
        int inputMin;
        int inputMax;
        int inputHint;
        int inputPrefill;
        InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items = new ArrayList<CharSequence>(items);
            return this;
        }

        public Builder items(CharSequence... items) {
            return items(Arrays.asList(items));
        }

        public Builder itemsColor(int color) {
            itemsColor = color;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        /** The callback gets the checked items when the positive button is pressed. */
        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            multiCallback = callback;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder neutralText(int textRes) {
            neutralText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            onNeutral = callback;
            return this;
        }

        public Builder inputType(int type) {
            inputType = type;
            return this;
        }

        public Builder inputRange(int min, int max) {
            inputMin = min;
            inputMax = max;
            return this;
        }

        /** An input field; its text goes to the callback when the positive button is pressed. */
        public Builder input(int hintRes, int prefillRes, InputCallback callback) {
            inputHint = hintRes;
            inputPrefill = prefillRes;
            inputCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            if (inputCallback != null && positiveText == null) {
                positiveText = context.getText(android.R.string.ok);
            }
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
