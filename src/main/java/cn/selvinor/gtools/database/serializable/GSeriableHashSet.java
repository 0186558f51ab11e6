/*
 * Empty @GSerialClass type without fields, so serializeObject stores nothing for it.
 */
package cn.selvinor.gtools.database.serializable;

@GSerialClass
public class GSeriableHashSet {
}
