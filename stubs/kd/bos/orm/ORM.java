// Stand-in for the Kingdee platform class of this name: fresh ids from one sequence.
package kd.bos.orm;

import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.LongStream;

public class ORM {
    private static final AtomicLong SEQUENCE = new AtomicLong(100000L);

    public static ORM create() { return new ORM(); }

    public long[] genLongIds(String entityName, int count) {
        return LongStream.range(0, count).map(i -> SEQUENCE.incrementAndGet()).toArray();
    }
}
