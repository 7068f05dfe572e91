/*
 * Stand-in for GalleryFinal (not served): what the picker may do (camera, edit, crop, rotate, preview).
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private FunctionConfig() {
    }

    public static class Builder {
        private boolean camera;
        private boolean edit;
        private boolean crop;
        private boolean rotate;
        private boolean cropSquare;
        private boolean preview;

        public Builder setEnableCamera(boolean enable) {
            camera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            edit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            crop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            rotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            preview = enable;
            return this;
        }

        /**
         * This stub's result keeps none of the flags set above, while GalleryFinal's
         * FunctionConfig carries them to the picker.
         */
        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
