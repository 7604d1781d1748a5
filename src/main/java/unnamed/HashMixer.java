package unnamed;

public abstract class HashMixer {
    // Spreads the hash bits using Murmur3 mixing constants.
    public static int smear(Object obj) {
        int i;
        if (obj == null) {
            i = 0;
        } else {
            i = obj.hashCode();
        }
        // Narrowing the long product to int keeps its low 32 bits, the same as int overflow. Null
        // counts as hash 0.
        return (int) (((long) Integer.rotateLeft(i * -862048943, 15)) * 461845907);
    }
}
