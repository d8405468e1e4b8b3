package hf;

/**
 * Settings for ApiService, made through Builder.
 */
public class ApiConfig {

    private final int poolSize;

    private ApiConfig(Builder builder) {
        this.poolSize = builder.poolSize;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public static class Builder {
        private int poolSize;

        public Builder setPoolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
