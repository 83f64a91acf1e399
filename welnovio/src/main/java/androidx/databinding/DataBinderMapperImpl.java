// The class that the data-binding compiler generates into each app (the Android build runs it;
// this Maven build does not): DataBindingUtil's mapper, which merges the app's own mapper with those
// of its libraries. Written by hand for program B.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welnovio.tceverywhere.DataBinderMapperImpl());
    }
}
