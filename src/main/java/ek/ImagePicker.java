package ek;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Lets the user pick a picture from the phone, then crops it with uCrop: the crop's answer comes
 * to the activity's onActivityResult as {@link UCrop#REQUEST_CROP} ({@link UCrop#getOutput}).
 */
public final class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Picks a picture, then crops it to the ratio x:y and at most outWidth × outHeight px. */
    public void selectAndCrop(Activity activity, int aspectX, int aspectY, int outWidth, int outHeight) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        PickFragment fragment = new PickFragment();
        Bundle args = new Bundle();
        args.putIntArray(PickFragment.ARG_CROP, new int[]{aspectX, aspectY, outWidth, outHeight});
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PickFragment.TAG).commitNowAllowingStateLoss();
    }

    /** Asks the system picker once it is attached, starts the crop with its answer, then goes. */
    public static final class PickFragment extends Fragment {
        static final String TAG = "image_picker";
        static final String ARG_CROP = "crop";
        private static final int REQUEST_PICK = 0x1A;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(pick, REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Activity activity = getActivity();
            int[] crop = requireArguments().getIntArray(ARG_CROP);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || activity == null) {
                return;
            }
            Uri output = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
            UCrop.of(data.getData(), output)
                    .withAspectRatio(crop[0], crop[1])
                    .withMaxResultSize(crop[2], crop[3])
                    .start(activity);
        }
    }
}
