/*
 * Builds and fills one row of the upload document list. getConvertView inflates the row layout,
 * binds its views and hooks the delete area's click. setData and setProgressVisibility store the
 * ImageFileDetails and a progress flag, and applyData then sets the icon, progress bar,
 * upload-state views and caption from them. Tapping the delete area opens a confirm dialog whose
 * Yes deletes the file, removes the entry from the adapter's shared static list and asks the
 * listener to refresh. getConvertView must run before applyData, because the view fields stay null
 * until then.
 */
package com.vallelia.jiocandidate.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelia.jiocandidate.R;
import com.vallelia.jiocandidate.adapter.UploadDocumentAdapter;
import com.vallelia.jiocandidate.bean.ImageFileDetails;
import com.vallelia.jiocandidate.enumeration.DocumentEnum;
import com.vallelia.jiocandidate.listener.OnRefreshListListener;
import com.vallelia.jiocandidate.parent.BaseViewHolder;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;
import com.vallelia.jiocandidate.utility.ValidationUtil;

/**
 * View holder for one entry of the upload document list.
 */
@SuppressLint("DefaultLocale")
public class UploadDocumentListViewHolder extends BaseViewHolder implements View.OnClickListener {
    private ImageView ivImage, btnDelete, status;
    private LinearLayout llDelete;
    private ProgressBar progressBar;
    private TextView tvDetails;
    private ImageFileDetails data;
    private OnRefreshListListener listener;
    /**
     * Read only by setProgressStatus, so it must be set before applyData to affect the row.
     */
    private boolean progress;

    public UploadDocumentListViewHolder(Activity activity) {
        super(activity);
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public void setData(Object data) {
        this.data = (ImageFileDetails) data;
    }

    @Override
    public void applyData() {
        // setProgressStatus runs before checkIsDocUploaded, so an uploaded document ends with its
        // progress bar hidden even when progress is true.
        try {

            setDocumentIcon(data.getImageName());
            setProgressStatus();
            checkIsDocUploaded();
            // An empty extension on the image path shows an invalid-file alert and leaves the
            // caption untouched; any other extension sets the caption to the image name in both
            // branches.
            if (!TextUtils.isEmpty(Util.getExtension(data.getImagePath()))) {

                if (ValidationUtil.isImageExtension(Util.getExtension(data.getImagePath()))) {
                    tvDetails.setText(data.getImageName());
                } else {
                    tvDetails.setText(data.getImageName());

                }

            } else {

                mActivity.showAlert(JioCandidateConstant.MSG_INVALID_FILE , false , JioCandidateConstant.MSG_ALERT);

            }

        }catch(Exception e){

            Toast.makeText(mActivity , JioCandidateConstant.MSG_FILE_LENGTH_LONG , Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Uploaded entries show only the enabled status icon with all delete controls hidden; pending
     * entries show the delete controls and hide the status icon.
     */
    private void checkIsDocUploaded() {
        if (data.isUpload()) {
            progressBar.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setEnabled(true);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            llDelete.setVisibility(View.VISIBLE);
            status.setEnabled(false);
        }
    }

    private void setProgressStatus() {
        if (progress) {
            progressBar.setVisibility(View.VISIBLE);
            btnDelete.setEnabled(false);
            llDelete.setEnabled(false);
        } else {
            progressBar.setVisibility(View.GONE);
            btnDelete.setEnabled(true);
            llDelete.setEnabled(true);
        }
    }

    /**
     * Each test is a substring match on a dot followed by the lowercased enum text, checked in the
     * order PDF, Word, image, then the default icon. The first group that matches wins, and
     * because the test is case-sensitive, a name written in upper case falls through to the
     * default icon.
     */
    private void setDocumentIcon(String doc) {

        if (doc.contains("." + DocumentEnum.PDF.toString().toLowerCase())) {
            ivImage.setBackground(mActivity.getResources().getDrawable(R.drawable.pdf));
        } else if (doc.contains("." + DocumentEnum.DOC.toString().toLowerCase()) ||
                doc.contains("." + DocumentEnum.DOCX.toString().toLowerCase())) {
            ivImage.setBackground(mActivity.getResources().getDrawable(R.drawable.doc));
        } else if (doc.contains("." + DocumentEnum.JPEG.toString().toLowerCase())
                || doc.contains("." + DocumentEnum.JPG.toString().toLowerCase())
                || doc.contains("." + DocumentEnum.PNG.toString().toLowerCase())) {
            ivImage.setBackground(mActivity.getResources().getDrawable(R.drawable.jpg));
        } else {
            ivImage.setBackground(mActivity.getResources().getDrawable(R.drawable.uan_form_icon));
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getConvertView() {
        View view = mInflater.inflate(R.layout.item_upload_doc, null);
        // The row fills the list's width, and its height comes from the gallery height helper, so
        // every row has the same size.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.getGalleryViewHeight(mActivity)));
        ivImage = (ImageView) view.findViewById(R.id.iv_doc);
        llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        status = (ImageView) view.findViewById(R.id.status);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        btnDelete = (ImageView) view.findViewById(R.id.btn_delete);
        tvDetails = (TextView) view.findViewById(R.id.tv_details);
        initListener();

        return view;
    }

    private void initListener() {

        // Only the delete container is wired to clicks, so onClick's switch handles just that id.
        llDelete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every tap resets the timer before it is handled, whatever view was tapped.
        Util.resetTimer(mActivity);
        switch (v.getId()) {
            case R.id.ll_delete:
                showDeleteFileAlert("Would you like to delete the file \"" + data.getImageName() + "\"?");
                break;

            default:
                break;
        }
    }

    private void showDeleteFileAlert(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(title);
        builder.setCancelable(false);
        builder.setTitle(JioCandidateConstant.MSG_ALERT);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Util.resetTimer(mActivity);
                // The file is removed from storage first, then the entry is dropped from the
                // adapter's static list, and only then is the listener told to refresh. This order
                // keeps the redrawn list from showing the deleted entry.
                Util.deleteFileFromSDCard(data.getImagePath());
                UploadDocumentAdapter.list.remove(data);
                listener.onRefreshList();

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The No button dismisses the dialog and then resets the timer.
                dialog.dismiss();
                Util.resetTimer(mActivity);
            }
        });
        builder.show();
    }

    public void setListener(OnRefreshListListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag; the progress bar and delete controls change on the next applyData.
     */
    public void setProgressVisibility(boolean progress) {
        this.progress = progress;
    }

}
