// Stand-in for WordPress Aztec's ITextFormat (Aztec is served by JitPack only, not by the reachable
// registries): marker of a text format the editor can apply.
package org.wordpress.aztec

interface ITextFormat
