/*
 * Holds one effect's id, pool sample id and latest stream id; -1 means unset.
 */
package LanbeVex.pack;

public class CSoundSFX {
		
	public int m_nId;
	public int m_nSndSrcId;
	public int m_nStreamId;
	
	public CSoundSFX() {
		m_nId = -1;
		m_nSndSrcId = -1;
		m_nStreamId = -1;
	}	
}
