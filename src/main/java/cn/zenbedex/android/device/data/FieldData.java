/*
 * Defines the value record that each report field holds and how a field is copied before it is
 * sent.
 */
package cn.zenbedex.android.device.data;

/**
 * Base of report data classes. FieldReporter reads every field of a subclass that carries a
 * ValueTag and holds a FieldValue.
 */
public class FieldData {

    public static class FieldValue {
        /** Value sent for encrypted entries. */
        public Object value;
        /** Value sent for plain entries. */
        public Object rawValue;
        public boolean encrypted;
        /** 1 number, 2 text, 3 flag. */
        public int type;

        /**
         * A copy, so the reporter never changes the data object it reads from. A plain entry
         * without a separate raw value reports its value.
         */
        public static FieldValue wrap(FieldValue raw) {
            // A shallow copy: the value objects themselves are shared with the source.
            FieldValue copy = new FieldValue();
            copy.value = raw.value;
            // For example, encrypted false, rawValue null and value 5 gives rawValue 5. With
            // encrypted true, rawValue stays null even when value is set, so an encrypted entry
            // never sends its value as the raw one.
            copy.rawValue = raw.rawValue != null || raw.encrypted ? raw.rawValue : raw.value;
            copy.encrypted = raw.encrypted;
            copy.type = raw.type;
            return copy;
        }
    }
}
