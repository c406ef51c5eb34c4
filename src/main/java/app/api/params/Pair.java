/*
 * Mutable key/value holder whose string accessors return null for null parts.
 */
package app.api.params;

public class Pair<K,V>
{
  public K key;
  public V value;
 
  public Pair(K key, V value)
  {
    this.key = key;
    this.value = value;
  }
  
  public String getKeyString()
  {
    return key != null ? key.toString() : null; 
  }
  
  public String getValueString()
  {
    return value != null ? value.toString() : null;
  }
  
  @Override
  public String toString()
  {
    // Unlike the accessors, this throws on a null key or value.
    return key.toString() + ":" + value.toString();
  }
}
