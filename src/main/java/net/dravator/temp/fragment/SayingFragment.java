/*
 * Shows a gallery button. A tap starts the system picker through getSysMedia, which uses the
 * activity's startActivityForResult, so the answer arrives at the host activity rather than at
 * this fragment.
 */
package net.dravator.temp.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.dravator.d0432.R;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.view.MediaChoiceView;

/** Picks a picture from the gallery and shows it; the host hands the answer to getSysMedia. */
public class SayingFragment extends BaseFragment {
	/**
	 * Public so the host can call its onActivityResult. A new one is created on each onCreateView.
	 */
	public GetSysMedia getSysMedia;
	private MediaChoiceView mediaChoiceView;
	private ImageView ivMedia;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_saying, container, false);
		ivMedia = (ImageView) view.findViewById(R.id.ivMedia);
		mediaChoiceView = (MediaChoiceView) view.findViewById(R.id.mediaChoiceView);
		getSysMedia = new GetSysMedia(getActivity());
		view.findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSysMedia.openGallery();
			}
		});
		return view;
	}

	public void pickUpMedia(MediaEntity mediaEntity) {
		// A null entity or a null path keeps the current picture. A null path is what getPath
		// returns when the content row has no file path.
		if (mediaEntity != null && mediaEntity.getPath() != null) {
			ivMedia.setImageBitmap(BitmapFactory.decodeFile(mediaEntity.getPath()));
		}
	}

	public MediaChoiceView getMediaChoiceView() {
		return mediaChoiceView;
	}
}
