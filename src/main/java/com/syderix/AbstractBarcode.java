package com.syderix;

/**
 * Shared base for symbologies that can process tilde sequences in their input; it also owns the
 * demo caption.
 */
abstract class AbstractBarcode extends AbstractRenderer
{
	// Shared base for symbologies that support tilde processing

	protected boolean m_DoTilde;

	protected boolean getProcessTilde()
	{
		return m_DoTilde;
	}

	protected void setProcessTilde(boolean _DoTilde)
	{
		m_DoTilde = _DoTilde;

		return;
	}

	/**
	 * Centres the demo caption across the drawing width at the top edge. It draws only when
	 * m_bEval is set.
	 */
	protected void DrawDemo()
	{
		if (!m_bEval)
			return;

		int Width = fm.stringWidth("XYZ Demo");

		int X = ((m_WidthPixels - Width) / 2) + m_LeftPixels;
		int Y = m_TopPixels;

		g.drawString("XYZ Demo", X, Y);

		return;
	}
}
