// Stand-in for the Kingdee platform class of this name: a condition and the ones joined to it by and.
package kd.bos.orm.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) { return and(new QFilter(property, cp, value)); }

    public QFilter[] toArray() { return new QFilter[]{this}; }

    public String toSerializedString() { return JSON.toJSONString(toList()); }

    private List<Object> toList() {
        List<Object> list = new ArrayList<>(Arrays.asList(property, cp, value));
        nests.forEach(nest -> list.add(nest.toList()));
        return list;
    }

    public static QFilter fromSerializedString(String text) { return fromList(JSON.parseArray(text)); }

    private static QFilter fromList(List<Object> list) {
        QFilter filter = new QFilter((String) list.get(0), (String) list.get(1), list.get(2));
        list.subList(3, list.size()).forEach(nest -> filter.and(fromList((List<Object>) nest)));
        return filter;
    }

    /** For the store: a reference compares by id. */
    public boolean test(DynamicObject row) {
        Object actual = row;
        for (String name : property.split("\\.")) {
            actual = actual instanceof DynamicObject ? ((DynamicObject) actual).get(name) : null;
        }
        Object found = actual instanceof DynamicObject ? ((DynamicObject) actual).get("id") : actual;
        Collection<?> expected = !"in".equals(cp) ? List.of(value) : value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
        boolean matched = found != null && switch (cp) {
            case "=", "in" -> expected.stream().anyMatch(one -> compare(found, one) == 0);
            case ">=" -> compare(found, value) >= 0;
            case "<=" -> compare(found, value) <= 0;
            // Operators other than =, in, >= and <= throw in this stub, whereas the platform's
            // QFilter also takes others such as > and !=.
            default -> throw new UnsupportedOperationException("QFilter stand-in: " + cp);
        };
        return matched && nests.stream().allMatch(nest -> nest.test(row));
    }

    private static int compare(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal(expected.toString()));
        }
        return String.valueOf(actual).compareTo(String.valueOf(expected));
    }
}
