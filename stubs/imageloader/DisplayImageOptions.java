// Hands on to Universal Image Loader's DisplayImageOptions. The builder's a, b and c take the
// images shown while loading, for an empty URI and on failure, or with a boolean turn on
// resetting the view before loading, caching in memory and caching on disk.
package imageloader;

public class DisplayImageOptions {
    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder a(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public Builder b(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder c(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public Builder a(boolean resetViewBeforeLoading) {
            builder.resetViewBeforeLoading(resetViewBeforeLoading);
            return this;
        }

        public Builder b(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder c(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(builder.build());
        }
    }
}
