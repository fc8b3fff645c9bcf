// Stand-in for Android Image Cropper: the option enums of the crop view.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { ON }

    public enum CropShape { OVAL }
}
