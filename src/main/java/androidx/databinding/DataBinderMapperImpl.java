package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it holds the app's layout mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Registers the app's own layout mapper, the only one merged here.
   */
  DataBinderMapperImpl() {
    addMapper(new com.dravovo.DataBinderMapperImpl());
  }
}
