/*
 * Defines a fixed catalogue of content-type strings as public static constants, each field named
 * after a file extension and holding one object whose only state is the string it was built with.
 * Every constant is created when the class is first initialized, in the order written. Each
 * construction only stores its argument, so no constant depends on another. Several fields carry
 * the same string, and some extensions appear twice, as a plain field and a $-prefixed field, with
 * different strings. Callers read the contentType of the constant they name, and the public
 * constructor also lets them build values not in the list.
 */
package com.ralrovex.common.net;

/**
 * Known mime types.
 */
public class MimeType {
	/**
	 * Java identifiers cannot begin with a digit, so extensions such as this one and the next two
	 * live in fields that start with $. Callers read the string passed to the constructor, never
	 * the field name.
	 */
	public final static MimeType $323 = new MimeType("text/h323");
	public final static MimeType $3gp = new MimeType("video/3gpp");
	public final static MimeType $7z = new MimeType(
			"application/x-7z-compressed");
	/**
	 * Each initializer calls the constructor directly, so every field holds its own object. Two
	 * fields with the same string are still distinct objects, and == between them is false.
	 */
	public final static MimeType abw = new MimeType("application/x-abiword");
	public final static MimeType ai = new MimeType("application/postscript");
	/**
	 * aif, aifc and aiff all store audio/x-aiff. The class declares no equals or hashCode, so
	 * equals falls back to Object identity and aif.equals(aiff) yields false. To test for the same
	 * type, compare aif.contentType.equals(aiff.contentType), which yields true.
	 */
	public final static MimeType aif = new MimeType("audio/x-aiff");
	public final static MimeType aifc = new MimeType("audio/x-aiff");
	public final static MimeType aiff = new MimeType("audio/x-aiff");
	public final static MimeType alc = new MimeType("chemical/x-alchemy");
	public final static MimeType art = new MimeType("image/x-jg");
	/**
	 * asc stores text/plain, as do pot, text and txt further down, so four separate objects hold
	 * an equal string.
	 */
	public final static MimeType asc = new MimeType("text/plain");
	public final static MimeType asf = new MimeType("video/x-ms-asf");
	/**
	 * $asn and asn on the next lines carry different strings, chemical/x-ncbi-asn1 against its
	 * -spec variant. The field a caller names decides the content type reported, so the $ form
	 * here is not an alias of the plain one.
	 */
	public final static MimeType $asn = new MimeType(
			"chemical/x-ncbi-asn1");
	public final static MimeType asn = new MimeType("chemical/x-ncbi-asn1-spec");
	public final static MimeType aso = new MimeType(
			"chemical/x-ncbi-asn1-binary");
	/**
	 * asx stores the same string as asf above, so both extensions end up with one content type.
	 */
	public final static MimeType asx = new MimeType("video/x-ms-asf");
	public final static MimeType atom = new MimeType("application/atom");
	/**
	 * Subtypes ending in +xml, like the two here, use the structured-syntax suffix that marks an
	 * XML body. The suffix is only part of the stored string, and nothing in the class reads or
	 * splits it.
	 */
	public final static MimeType atomcat = new MimeType(
			"application/atomcat+xml");
	public final static MimeType atomsrv = new MimeType(
			"application/atomserv+xml");
	public final static MimeType au = new MimeType("audio/basic");
	public final static MimeType avi = new MimeType("video/x-msvideo");
	public final static MimeType bak = new MimeType("application/x-trash");
	public final static MimeType bat = new MimeType("application/x-msdos-program");

	public final static MimeType b = new MimeType("chemical/x-molconn-Z");
	public final static MimeType bcpio = new MimeType("application/x-bcpio");
	public final static MimeType bib = new MimeType("text/x-bibtex");
	/**
	 * bin holds application/octet-stream, the generic type for arbitrary bytes. It is an ordinary
	 * constant like the rest, and nothing in this class picks it automatically when another type
	 * is unknown.
	 */
	public final static MimeType bin = new MimeType("application/octet-stream");
	public final static MimeType bmp = new MimeType("image/x-ms-bmp");
	public final static MimeType book = new MimeType("application/x-maker");
	public final static MimeType boo = new MimeType("text/x-boo");
	public final static MimeType bsd = new MimeType("chemical/x-crossfire");
	public final static MimeType c3d = new MimeType("chemical/x-chem3d");
	public final static MimeType cab = new MimeType("application/x-cab");
	/**
	 * cac and cache share chemical/x-cache. The chemical strings use a top-level type outside the
	 * common text, image, audio, video and application set, so a receiver may not recognise them.
	 */
	public final static MimeType cac = new MimeType("chemical/x-cache");
	public final static MimeType cache = new MimeType("chemical/x-cache");
	public final static MimeType cap = new MimeType("application/cap");
	/**
	 * cascii stores chemical/x-cactvs-binary, the same string as cbin and ctab. The stored value
	 * is taken as given and is never checked against the field name.
	 */
	public final static MimeType cascii = new MimeType(
			"chemical/x-cactvs-binary");
	public final static MimeType cat = new MimeType("application/vnd.ms-pki.seccat");
	public final static MimeType cbin = new MimeType("chemical/x-cactvs-binary");
	public final static MimeType cbr = new MimeType("application/x-cbr");
	public final static MimeType cbz = new MimeType("application/x-cbz");
	/**
	 * cc, cpp and cxx store text/x-c++src. The + there is an ordinary character of the subtype,
	 * not a structured-syntax suffix like +xml.
	 */
	public final static MimeType cc = new MimeType("text/x-c++src");
	public final static MimeType cdf = new MimeType("application/x-cdf");
	public final static MimeType cdr = new MimeType("image/x-coreldraw");
	public final static MimeType cdt = new MimeType("image/x-coreldrawtemplate");
	public final static MimeType cdx = new MimeType("chemical/x-cdx");
	public final static MimeType cdy = new MimeType("application/vnd.cinderella");
	public final static MimeType cef = new MimeType("chemical/x-cxf");
	public final static MimeType cer = new MimeType("chemical/x-cerius");
	public final static MimeType chm = new MimeType("chemical/x-chemdraw");
	public final static MimeType chrt = new MimeType("application/x-kchart");
	public final static MimeType cif = new MimeType("chemical/x-cif");
	/**
	 * class is a reserved word in Java, so this constant's field is named $class.
	 */
	public final static MimeType $class = new MimeType("application/java-vm");
	public final static MimeType cls = new MimeType("text/x-tex");
	public final static MimeType cmdf = new MimeType("chemical/x-cmdf");
	public final static MimeType cml = new MimeType("chemical/x-cml");
	public final static MimeType cod = new MimeType("application/vnd.rim.cod");
	/**
	 * com, bat, dll and exe all store application/x-msdos-program, four objects with one string.
	 */
	public final static MimeType com = new MimeType("application/x-msdos-program");
	public final static MimeType cpa = new MimeType("chemical/x-compass");
	public final static MimeType cpio = new MimeType("application/x-cpio");
	public final static MimeType cpp = new MimeType("text/x-c++src");
	/**
	 * $cpt and cpt on the next line hold unrelated strings, one under application and one under
	 * image. Switching a call site from one to the other changes the top-level type reported.
	 */
	public final static MimeType $cpt = new MimeType("application/mac-compactpro");
	public final static MimeType cpt = new MimeType("image/x-corelphotopaint");
	public final static MimeType crl = new MimeType(
			"application/x-pkcs7-crl");
	public final static MimeType crt = new MimeType(
			"application/x-x509-ca-cert");
	public final static MimeType csf = new MimeType("chemical/x-cache-csf");
	/**
	 * $csh holds application/x-csh while csh holds text/x-csh. The two share the subtype, but the
	 * top-level type differs.
	 */
	public final static MimeType $csh = new MimeType("application/x-csh");
	public final static MimeType csh = new MimeType("text/x-csh");
	public final static MimeType csm = new MimeType("chemical/x-csml");
	public final static MimeType csml = new MimeType("chemical/x-csml");
	public final static MimeType css = new MimeType("text/css");
	public final static MimeType csv = new MimeType("text/csv");
	public final static MimeType ctab = new MimeType("chemical/x-cactvs-binary");
	public final static MimeType c = new MimeType("text/x-csrc");
	public final static MimeType ctx = new MimeType("chemical/x-ctx");
	public final static MimeType cu = new MimeType("application/cu-seeme");
	public final static MimeType cub = new MimeType("chemical/x-gaussian-cube");
	public final static MimeType cxf = new MimeType("chemical/x-cxf");
	public final static MimeType cxx = new MimeType("text/x-c++src");
	/**
	 * dat stores a chemical input type, so anything described through this constant gets that
	 * label whatever its contents. The constructor stores strings and performs no detection.
	 */
	public final static MimeType dat = new MimeType("chemical/x-mopac-input");
	public final static MimeType dcr = new MimeType("application/x-director");
	/**
	 * deb here and udeb further down share application/x-debian-package.
	 */
	public final static MimeType deb = new MimeType("application/x-debian-package");
	public final static MimeType diff = new MimeType("text/x-diff");
	/**
	 * dif holds video/dv, the same string as dv below, not the text/x-diff held by diff and patch.
	 * Names that look alike can map to unrelated types.
	 */
	public final static MimeType dif = new MimeType("video/dv");
	public final static MimeType dir = new MimeType("application/x-director");
	public final static MimeType djv = new MimeType("image/vnd.djvu");
	public final static MimeType djvu = new MimeType("image/vnd.djvu");
	public final static MimeType dll = new MimeType("application/x-msdos-program");
	public final static MimeType dl = new MimeType("video/dl");
	public final static MimeType dmg = new MimeType("application/x-apple-diskimage");
	public final static MimeType dms = new MimeType("application/x-dms");
	/**
	 * doc and dot share application/msword, while the spreadsheet extensions xlb, xls and xlt
	 * share a separate vnd. type further down.
	 */
	public final static MimeType doc = new MimeType("application/msword");
	public final static MimeType dot = new MimeType("application/msword");
	public final static MimeType d = new MimeType("text/x-dsrc");
	public final static MimeType dvi = new MimeType("application/x-dvi");
	public final static MimeType dv = new MimeType("video/dv");

	public final static MimeType dx = new MimeType("chemical/x-jcamp-dx");
	public final static MimeType dxr = new MimeType("application/x-director");
	public final static MimeType emb = new MimeType(
			"chemical/x-embl-dl-nucleotide");
	public final static MimeType embl = new MimeType(
			"chemical/x-embl-dl-nucleotide");
	public final static MimeType eml = new MimeType("message/rfc822");
	/**
	 * $ent and ent on the next lines hold different chemical types, and the string in $ent is also
	 * held by prt further down.
	 */
	public final static MimeType $ent = new MimeType(
			"chemical/x-ncbi-asn1-ascii");
	public final static MimeType ent = new MimeType("chemical/x-pdb");
	public final static MimeType eps = new MimeType("application/postscript");
	public final static MimeType etx = new MimeType("text/x-setext");
	public final static MimeType exe = new MimeType("application/x-msdos-program");
	public final static MimeType ez = new MimeType("application/andrew-inset");
	public final static MimeType fb = new MimeType("application/x-maker");
	public final static MimeType fbdoc = new MimeType("application/x-maker");
	public final static MimeType fch = new MimeType("chemical/x-gaussian-checkpoint");
	public final static MimeType fchk = new MimeType("chemical/x-gaussian-checkpoint");
	public final static MimeType fig = new MimeType("application/x-xfig");
	/**
	 * flac is listed under the application top-level type, not audio. The string is stored as
	 * written, so a check such as contentType.startsWith("audio/") is false for this constant.
	 */
	public final static MimeType flac = new MimeType("application/x-flac");
	public final static MimeType fli = new MimeType("video/fli");
	public final static MimeType fm = new MimeType("application/x-maker");
	public final static MimeType frame = new MimeType("application/x-maker");
	public final static MimeType frm = new MimeType("application/x-maker");
	public final static MimeType gal = new MimeType("chemical/x-gaussian-log");
	public final static MimeType gam = new MimeType("chemical/x-gamess-input");
	public final static MimeType gamin = new MimeType("chemical/x-gamess-input");
	public final static MimeType gau = new MimeType("chemical/x-gaussian-input");
	public final static MimeType gcd = new MimeType("text/x-pcs-gcd");
	public final static MimeType gcf = new MimeType(
			"application/x-graphing-calculator");
	public final static MimeType gcg = new MimeType("chemical/x-gcg8-sequence");
	public final static MimeType gen = new MimeType("chemical/x-genbank");
	public final static MimeType gf = new MimeType("application/x-tex-gf");
	public final static MimeType gif = new MimeType("image/gif");
	public final static MimeType gjc = new MimeType("chemical/x-gaussian-input");
	public final static MimeType gjf = new MimeType("chemical/x-gaussian-input");
	public final static MimeType gl = new MimeType("video/gl");
	public final static MimeType gnumeric = new MimeType("application/x-gnumeric");
	public final static MimeType gpt = new MimeType("chemical/x-mopac-graph");
	/**
	 * gsf here, together with pcf, pfa and pfb further down, share application/x-font.
	 */
	public final static MimeType gsf = new MimeType("application/x-font");
	public final static MimeType gtar = new MimeType("application/x-gtar");
	public final static MimeType gsm = new MimeType("audio/x-gsm");
	public final static MimeType hdf = new MimeType("application/x-hdf");
	public final static MimeType hh = new MimeType("text/x-c++hdr");
	public final static MimeType hin = new MimeType("chemical/x-hin");
	public final static MimeType hpp = new MimeType("text/x-c++hdr");
	public final static MimeType hqx = new MimeType("application/mac-binhex40");
	public final static MimeType hs = new MimeType("text/x-haskell");
	public final static MimeType hta = new MimeType("application/hta");
	public final static MimeType htc = new MimeType("text/x-component");
	/**
	 * Unlike the other $-prefixed fields, this one has no plain h field beside it, so callers can
	 * reach this string only through $h.
	 */
	public final static MimeType $h = new MimeType("text/x-chdr");
	/**
	 * html, htm and shtml all store text/html without a charset parameter. No string in this table
	 * carries parameters, so a caller that needs one must append it itself, for example text/html;
	 * charset=UTF-8.
	 */
	public final static MimeType html = new MimeType("text/html");
	public final static MimeType htm = new MimeType("text/html");

	public final static MimeType hxx = new MimeType("text/x-c++hdr");
	public final static MimeType ica = new MimeType("application/x-ica");
	public final static MimeType ice = new MimeType("x-conference/x-cooltalk");
	public final static MimeType ico = new MimeType("image/x-icon");
	public final static MimeType ics = new MimeType("text/calendar");
	public final static MimeType icz = new MimeType("text/calendar");
	public final static MimeType ief = new MimeType("image/ief");
	public final static MimeType iges = new MimeType("model/iges");
	public final static MimeType igs = new MimeType("model/iges");
	public final static MimeType iii = new MimeType("application/x-iphone");
	public final static MimeType inp = new MimeType("chemical/x-gamess-input");
	public final static MimeType ins = new MimeType("application/x-internet-signup");
	public final static MimeType iso = new MimeType("application/x-iso9660-image");
	public final static MimeType isp = new MimeType("application/x-internet-signup");
	public final static MimeType ist = new MimeType("chemical/x-isostar");
	public final static MimeType istr = new MimeType("chemical/x-isostar");
	public final static MimeType jad = new MimeType("text/vnd.sun.j2me.app-descriptor");
	public final static MimeType jar = new MimeType("application/java-archive");
	public final static MimeType java = new MimeType("text/x-java");
	public final static MimeType jdx = new MimeType("chemical/x-jcamp-dx");
	public final static MimeType jmz = new MimeType("application/x-jmol");
	public final static MimeType jng = new MimeType("image/x-jng");
	public final static MimeType jnlp = new MimeType("application/x-java-jnlp-file");
	/**
	 * jpeg, jpe and jpg all hold image/jpeg in three separate objects.
	 */
	public final static MimeType jpeg = new MimeType("image/jpeg");
	public final static MimeType jpe = new MimeType("image/jpeg");
	public final static MimeType jpg = new MimeType("image/jpeg");
	public final static MimeType js = new MimeType("application/x-javascript");
	public final static MimeType json = new MimeType("application/json");
	/**
	 * kar, mid and midi share audio/midi.
	 */
	public final static MimeType kar = new MimeType("audio/midi");
	public final static MimeType key = new MimeType("application/pgp-keys");
	public final static MimeType kil = new MimeType("application/x-killustrator");
	public final static MimeType kin = new MimeType("chemical/x-kinemage");
	public final static MimeType kml = new MimeType(
			"application/vnd.google-earth.kml+xml");
	public final static MimeType kmz = new MimeType(
			"application/vnd.google-earth.kmz");
	public final static MimeType kpr = new MimeType("application/x-kpresenter");
	public final static MimeType kpt = new MimeType("application/x-kpresenter");
	public final static MimeType ksp = new MimeType("application/x-kspread");
	public final static MimeType kwd = new MimeType("application/x-kword");
	public final static MimeType kwt = new MimeType("application/x-kword");
	public final static MimeType latex = new MimeType("application/x-latex");
	public final static MimeType lha = new MimeType("application/x-lha");
	public final static MimeType lhs = new MimeType("text/x-literate-haskell");
	public final static MimeType lsf = new MimeType("video/x-la-asf");
	public final static MimeType lsx = new MimeType("video/x-la-asf");
	public final static MimeType ltx = new MimeType("text/x-tex");
	public final static MimeType lyx = new MimeType("application/x-lyx");
	public final static MimeType lzh = new MimeType("application/x-lzh");
	public final static MimeType lzx = new MimeType("application/x-lzx");
	/**
	 * $m3u and m3u differ only by the x- prefix on the subtype. String comparison treats them as
	 * different values, so code matching one will not match the other.
	 */
	public final static MimeType $m3u = new MimeType("audio/mpegurl");
	public final static MimeType m3u = new MimeType("audio/x-mpegurl");
	/**
	 * $m4a holds audio/mpeg while m4a holds video/mp4, so the two fields for the same extension
	 * fall under different top-level types.
	 */
	public final static MimeType $m4a = new MimeType("audio/mpeg");
	public final static MimeType m4a = new MimeType("video/mp4");
	public final static MimeType m4b = new MimeType("video/mp4");
	public final static MimeType m4v = new MimeType("video/mp4");
	public final static MimeType maker = new MimeType("application/x-maker");
	/**
	 * man, me and ms each carry their own troff subtype, while roff, t and tr further down share
	 * the plain application/x-troff.
	 */
	public final static MimeType man = new MimeType("application/x-troff-man");
	public final static MimeType mcif = new MimeType("chemical/x-mmcif");
	public final static MimeType mcm = new MimeType("chemical/x-macmolecule");
	public final static MimeType mdb = new MimeType("application/msaccess");
	public final static MimeType me = new MimeType("application/x-troff-me");
	public final static MimeType mesh = new MimeType("model/mesh");
	public final static MimeType mid = new MimeType("audio/midi");
	public final static MimeType midi = new MimeType("audio/midi");
	public final static MimeType mif = new MimeType("application/x-mif");
	public final static MimeType mm = new MimeType("application/x-freemind");
	public final static MimeType mmd = new MimeType(
			"chemical/x-macromodel-input");
	public final static MimeType mmf = new MimeType("application/vnd.smaf");
	public final static MimeType mml = new MimeType("text/mathml");
	public final static MimeType mmod = new MimeType(
			"chemical/x-macromodel-input");
	public final static MimeType mng = new MimeType("video/x-mng");
	public final static MimeType moc = new MimeType("text/x-moc");
	public final static MimeType mol2 = new MimeType("chemical/x-mol2");
	public final static MimeType mol = new MimeType("chemical/x-mdl-molfile");
	public final static MimeType moo = new MimeType("chemical/x-mopac-out");
	public final static MimeType mop = new MimeType("chemical/x-mopac-input");
	public final static MimeType mopcrt = new MimeType("chemical/x-mopac-input");
	public final static MimeType mov = new MimeType("video/quicktime");
	public final static MimeType movie = new MimeType("video/x-sgi-movie");
	public final static MimeType mp2 = new MimeType("audio/mpeg");
	public final static MimeType mp3 = new MimeType("audio/mpeg");
	/**
	 * mp4 shares video/mp4 with m4a, m4b and m4v.
	 */
	public final static MimeType mp4 = new MimeType("video/mp4");
	public final static MimeType mpc = new MimeType("chemical/x-mopac-input");
	public final static MimeType mpega = new MimeType("audio/mpeg");
	/**
	 * mpeg, mpe and mpg share video/mpeg, while mpega, mpga, mp2 and mp3, despite similar names,
	 * hold audio/mpeg.
	 */
	public final static MimeType mpeg = new MimeType("video/mpeg");
	public final static MimeType mpe = new MimeType("video/mpeg");
	public final static MimeType mpga = new MimeType("audio/mpeg");
	public final static MimeType mpg = new MimeType("video/mpeg");
	public final static MimeType ms = new MimeType("application/x-troff-ms");
	public final static MimeType msh = new MimeType("model/mesh");
	public final static MimeType msi = new MimeType("application/x-msi");
	public final static MimeType mvb = new MimeType("chemical/x-mopac-vib");
	public final static MimeType mxu = new MimeType("video/vnd.mpegurl");
	public final static MimeType nb = new MimeType("application/mathematica");
	public final static MimeType nc = new MimeType("application/x-netcdf");
	public final static MimeType nwc = new MimeType("application/x-nwc");
	public final static MimeType o = new MimeType("application/x-object");
	public final static MimeType oda = new MimeType("application/oda");
	/**
	 * The entries from here through ott follow one pattern: an application/vnd.oasis.opendocument
	 * subtype naming the document kind, with the -template variants listed a few lines further
	 * down.
	 */
	public final static MimeType odb = new MimeType("application/vnd.oasis.opendocument.database");
	public final static MimeType odc = new MimeType("application/vnd.oasis.opendocument.chart");
	public final static MimeType odf = new MimeType("application/vnd.oasis.opendocument.formula");
	public final static MimeType odg = new MimeType("application/vnd.oasis.opendocument.graphics");
	public final static MimeType odi = new MimeType("application/vnd.oasis.opendocument.image");
	public final static MimeType odm = new MimeType("application/vnd.oasis.opendocument.text-master");
	public final static MimeType odp = new MimeType("application/vnd.oasis.opendocument.presentation");
	public final static MimeType ods = new MimeType("application/vnd.oasis.opendocument.spreadsheet");
	public final static MimeType odt = new MimeType("application/vnd.oasis.opendocument.text");
	public final static MimeType oga = new MimeType("audio/ogg");
	/**
	 * ogg and ogx hold application/ogg, whereas oga and spx use audio/ogg and ogv uses video/ogg.
	 */
	public final static MimeType ogg = new MimeType("application/ogg");
	public final static MimeType ogv = new MimeType("video/ogg");
	public final static MimeType ogx = new MimeType("application/ogg");
	public final static MimeType old = new MimeType("application/x-trash");
	public final static MimeType otg = new MimeType("application/vnd.oasis.opendocument.graphics-template");
	public final static MimeType oth = new MimeType("application/vnd.oasis.opendocument.text-web");
	public final static MimeType otp = new MimeType("application/vnd.oasis.opendocument.presentation-template");
	public final static MimeType ots = new MimeType("application/vnd.oasis.opendocument.spreadsheet-template");
	public final static MimeType ott = new MimeType("application/vnd.oasis.opendocument.text-template");
	public final static MimeType oza = new MimeType("application/x-oz-application");
	public final static MimeType p7r = new MimeType(
			"application/x-pkcs7-certreqresp");
	public final static MimeType pac = new MimeType("application/x-ns-proxy-autoconfig");
	public final static MimeType pas = new MimeType("text/x-pascal");
	public final static MimeType patch = new MimeType("text/x-diff");
	public final static MimeType pat = new MimeType("image/x-coreldrawpattern");
	public final static MimeType pbm = new MimeType("image/x-portable-bitmap");
	public final static MimeType pcap = new MimeType("application/cap");
	public final static MimeType pcf = new MimeType("application/x-font");
	public final static MimeType pcx = new MimeType("image/pcx");
	public final static MimeType pdb = new MimeType("chemical/x-pdb");
	public final static MimeType pdf = new MimeType("application/pdf");
	public final static MimeType pfa = new MimeType("application/x-font");
	public final static MimeType pfb = new MimeType("application/x-font");
	public final static MimeType pgm = new MimeType("image/x-portable-graymap");
	public final static MimeType pgn = new MimeType("application/x-chess-pgn");
	public final static MimeType pgp = new MimeType("application/pgp-signature");
	/**
	 * The php entries map many extensions onto few strings. php, pht and phtml share one string,
	 * while php3, php3p, php4 and phps each have their own.
	 */
	public final static MimeType php3 = new MimeType("application/x-httpd-php3");
	public final static MimeType php3p = new MimeType(
			"application/x-httpd-php3-preprocessed");
	public final static MimeType php4 = new MimeType("application/x-httpd-php4");
	public final static MimeType php = new MimeType("application/x-httpd-php");
	public final static MimeType phps = new MimeType("application/x-httpd-php-source");
	public final static MimeType pht = new MimeType("application/x-httpd-php");
	public final static MimeType phtml = new MimeType("application/x-httpd-php");
	public final static MimeType pk = new MimeType("application/x-tex-pk");
	public final static MimeType pls = new MimeType("audio/x-scpls");
	public final static MimeType pl = new MimeType("text/x-perl");
	public final static MimeType pm = new MimeType("text/x-perl");
	public final static MimeType png = new MimeType("image/png");
	public final static MimeType pnm = new MimeType("image/x-portable-anymap");
	/**
	 * pot holds text/plain, the same string as asc, text and txt.
	 */
	public final static MimeType pot = new MimeType("text/plain");
	public final static MimeType ppm = new MimeType("image/x-portable-pixmap");
	public final static MimeType pps = new MimeType("application/vnd.ms-powerpoint");
	public final static MimeType ppt = new MimeType("application/vnd.ms-powerpoint");
	public final static MimeType prf = new MimeType("application/pics-rules");
	public final static MimeType prt = new MimeType(
			"chemical/x-ncbi-asn1-ascii");
	public final static MimeType ps = new MimeType("application/postscript");
	public final static MimeType psd = new MimeType("image/x-photoshop");
	public final static MimeType p = new MimeType("text/x-pascal");
	public final static MimeType pyc = new MimeType("application/x-python-code");
	public final static MimeType pyo = new MimeType("application/x-python-code");
	public final static MimeType py = new MimeType("text/x-python");
	public final static MimeType qtl = new MimeType("application/x-quicktimeplayer");
	public final static MimeType qt = new MimeType("video/quicktime");
	/**
	 * $ra stores the same string as ram and rm, while ra on the next line has a different one.
	 * Here the $ field matches other extensions rather than its own plain twin.
	 */
	public final static MimeType $ra = new MimeType("audio/x-pn-realaudio");
	public final static MimeType ra = new MimeType("audio/x-realaudio");
	public final static MimeType ram = new MimeType("audio/x-pn-realaudio");
	public final static MimeType rar = new MimeType("application/rar");
	public final static MimeType ras = new MimeType("image/x-cmu-raster");
	public final static MimeType rd = new MimeType("chemical/x-mdl-rdfile");
	public final static MimeType rdf = new MimeType("application/rdf+xml");
	public final static MimeType rgb = new MimeType("image/x-rgb");
	public final static MimeType rhtml = new MimeType("application/x-httpd-eruby");
	public final static MimeType rm = new MimeType("audio/x-pn-realaudio");

	public final static MimeType roff = new MimeType("application/x-troff");
	public final static MimeType ros = new MimeType("chemical/x-rosdal");
	public final static MimeType rpm = new MimeType(
			"application/x-redhat-package-manager");
	public final static MimeType rss = new MimeType("application/rss+xml");
	public final static MimeType rtf = new MimeType("application/rtf");
	public final static MimeType rtx = new MimeType("text/richtext");
	public final static MimeType rxn = new MimeType("chemical/x-mdl-rxnfile");
	public final static MimeType sct = new MimeType("text/scriptlet");
	public final static MimeType sd2 = new MimeType("audio/x-sd2");
	public final static MimeType sda = new MimeType("application/vnd.stardivision.draw");
	public final static MimeType sdc = new MimeType("application/vnd.stardivision.calc");
	public final static MimeType sd = new MimeType("chemical/x-mdl-sdfile");
	public final static MimeType sdd = new MimeType("application/vnd.stardivision.impress");
	/**
	 * $sdf holds an application type while sdf holds a chemical type, and sd also stores that
	 * chemical type.
	 */
	public final static MimeType $sdf = new MimeType("application/vnd.stardivision.math");
	public final static MimeType sdf = new MimeType("chemical/x-mdl-sdfile");
	public final static MimeType sds = new MimeType("application/vnd.stardivision.chart");
	public final static MimeType sdw = new MimeType("application/vnd.stardivision.writer");
	public final static MimeType ser = new MimeType("application/java-serialized-object");
	public final static MimeType sgf = new MimeType("application/x-go-sgf");
	public final static MimeType sgl = new MimeType("application/vnd.stardivision.writer-global");
	/**
	 * $sh is application/x-sh and sh is text/x-sh. As with $csh and csh, only the top-level type
	 * differs.
	 */
	public final static MimeType $sh = new MimeType("application/x-sh");
	public final static MimeType shar = new MimeType("application/x-shar");
	public final static MimeType sh = new MimeType("text/x-sh");
	public final static MimeType shtml = new MimeType("text/html");
	public final static MimeType sid = new MimeType("audio/prs.sid");
	public final static MimeType sik = new MimeType("application/x-trash");
	/**
	 * silo shares model/mesh with mesh and msh.
	 */
	public final static MimeType silo = new MimeType("model/mesh");
	public final static MimeType sis = new MimeType("application/vnd.symbian.install");
	public final static MimeType sisx = new MimeType("x-epoc/x-sisx-app");
	public final static MimeType sit = new MimeType("application/x-stuffit");
	public final static MimeType sitx = new MimeType("application/x-stuffit");
	public final static MimeType skd = new MimeType("application/x-koan");
	public final static MimeType skm = new MimeType("application/x-koan");
	public final static MimeType skp = new MimeType("application/x-koan");
	public final static MimeType skt = new MimeType("application/x-koan");
	/**
	 * smi and smil share application/smil.
	 */
	public final static MimeType smi = new MimeType("application/smil");
	public final static MimeType smil = new MimeType("application/smil");
	public final static MimeType snd = new MimeType("audio/basic");
	public final static MimeType spc = new MimeType("chemical/x-galactic-spc");
	/**
	 * $spl and spl differ only by the x- prefix on the subtype, so equality tests on contentType
	 * separate them.
	 */
	public final static MimeType $spl = new MimeType("application/futuresplash");
	public final static MimeType spl = new MimeType("application/x-futuresplash");
	public final static MimeType spx = new MimeType("audio/ogg");
	public final static MimeType src = new MimeType("application/x-wais-source");
	public final static MimeType stc = new MimeType("application/vnd.sun.xml.calc.template");
	public final static MimeType std = new MimeType("application/vnd.sun.xml.draw.template");
	public final static MimeType sti = new MimeType("application/vnd.sun.xml.impress.template");
	public final static MimeType stl = new MimeType("application/vnd.ms-pki.stl");
	public final static MimeType stw = new MimeType("application/vnd.sun.xml.writer.template");
	public final static MimeType sty = new MimeType("text/x-tex");
	public final static MimeType sv4cpio = new MimeType("application/x-sv4cpio");
	public final static MimeType sv4crc = new MimeType("application/x-sv4crc");
	public final static MimeType svg = new MimeType("image/svg+xml");
	/**
	 * svg and svgz share image/svg+xml, and the +xml suffix is again just text within the stored
	 * value.
	 */
	public final static MimeType svgz = new MimeType("image/svg+xml");
	public final static MimeType sw = new MimeType("chemical/x-swissprot");
	public final static MimeType swf = new MimeType("application/x-shockwave-flash");
	public final static MimeType swfl = new MimeType("application/x-shockwave-flash");
	public final static MimeType sxc = new MimeType("application/vnd.sun.xml.calc");
	public final static MimeType sxd = new MimeType("application/vnd.sun.xml.draw");
	public final static MimeType sxg = new MimeType("application/vnd.sun.xml.writer.global");
	public final static MimeType sxi = new MimeType("application/vnd.sun.xml.impress");
	public final static MimeType sxm = new MimeType("application/vnd.sun.xml.math");
	public final static MimeType sxw = new MimeType("application/vnd.sun.xml.writer");
	public final static MimeType t = new MimeType("application/x-troff");
	public final static MimeType tar = new MimeType("application/x-tar");
	public final static MimeType taz = new MimeType("application/x-gtar");
	/**
	 * $tcl is application/x-tcl, while tcl and tk both store text/x-tcl.
	 */
	public final static MimeType $tcl = new MimeType("application/x-tcl");
	public final static MimeType tcl = new MimeType("text/x-tcl");
	public final static MimeType texi = new MimeType("application/x-texinfo");
	public final static MimeType texinfo = new MimeType("application/x-texinfo");
	public final static MimeType tex = new MimeType("text/x-tex");
	public final static MimeType text = new MimeType("text/plain");
	public final static MimeType tgf = new MimeType("chemical/x-mdl-tgf");
	/**
	 * taz, tgz and gtar share application/x-gtar, while tar has its own application/x-tar.
	 */
	public final static MimeType tgz = new MimeType("application/x-gtar");
	public final static MimeType tiff = new MimeType("image/tiff");
	public final static MimeType tif = new MimeType("image/tiff");
	public final static MimeType tk = new MimeType("text/x-tcl");
	public final static MimeType tm = new MimeType("text/texmacs");
	public final static MimeType torrent = new MimeType(
			"application/x-bittorrent");
	public final static MimeType tr = new MimeType("application/x-troff");
	public final static MimeType tsp = new MimeType("application/dsptype");
	public final static MimeType ts = new MimeType("text/texmacs");
	public final static MimeType tsv = new MimeType("text/tab-separated-values");
	public final static MimeType txt = new MimeType("text/plain");
	public final static MimeType udeb = new MimeType("application/x-debian-package");
	public final static MimeType uls = new MimeType("text/iuls");
	public final static MimeType ustar = new MimeType("application/x-ustar");
	public final static MimeType val = new MimeType(
			"chemical/x-ncbi-asn1-binary");
	public final static MimeType vcd = new MimeType("application/x-cdlink");
	public final static MimeType vcf = new MimeType("text/x-vcard");
	public final static MimeType vcs = new MimeType("text/x-vcalendar");
	public final static MimeType vmd = new MimeType("chemical/x-vmd");
	public final static MimeType vms = new MimeType("chemical/x-vamas-iso14976");
	/**
	 * $vrml and $wrl hold model/vrml, while vrml, vrm and wrl hold x-world/x-vrml. Between the
	 * prefixed and the plain fields even the top-level type differs.
	 */
	public final static MimeType $vrml = new MimeType("model/vrml");
	public final static MimeType vrml = new MimeType("x-world/x-vrml");
	public final static MimeType vrm = new MimeType("x-world/x-vrml");
	public final static MimeType vsd = new MimeType("application/vnd.visio");
	public final static MimeType wad = new MimeType("application/x-doom");
	public final static MimeType wav = new MimeType("audio/x-wav");
	public final static MimeType wax = new MimeType("audio/x-ms-wax");
	public final static MimeType wbmp = new MimeType("image/vnd.wap.wbmp");
	public final static MimeType wbxml = new MimeType("application/vnd.wap.wbxml");
	public final static MimeType wk = new MimeType("application/x-123");
	public final static MimeType wma = new MimeType("audio/x-ms-wma");
	public final static MimeType wmd = new MimeType("application/x-ms-wmd");
	public final static MimeType wmlc = new MimeType("application/vnd.wap.wmlc");
	public final static MimeType wmlsc = new MimeType("application/vnd.wap.wmlscriptc");
	public final static MimeType wmls = new MimeType("text/vnd.wap.wmlscript");
	public final static MimeType wml = new MimeType("text/vnd.wap.wml");
	public final static MimeType wm = new MimeType("video/x-ms-wm");
	public final static MimeType wmv = new MimeType("video/x-ms-wmv");
	public final static MimeType wmx = new MimeType("video/x-ms-wmx");
	public final static MimeType wmz = new MimeType("application/x-ms-wmz");
	public final static MimeType wp5 = new MimeType("application/wordperfect5.1");
	public final static MimeType wpd = new MimeType("application/wordperfect");
	public final static MimeType $wrl = new MimeType("model/vrml");
	public final static MimeType wrl = new MimeType("x-world/x-vrml");
	public final static MimeType wsc = new MimeType("text/scriptlet");
	public final static MimeType wvx = new MimeType("video/x-ms-wvx");
	public final static MimeType wz = new MimeType("application/x-wingz");
	public final static MimeType xbm = new MimeType("image/x-xbitmap");
	public final static MimeType xcf = new MimeType("application/x-xcf");
	public final static MimeType xht = new MimeType("application/xhtml+xml");
	public final static MimeType xhtml = new MimeType("application/xhtml+xml");
	public final static MimeType xlb = new MimeType("application/vnd.ms-excel");
	public final static MimeType xls = new MimeType("application/vnd.ms-excel");
	public final static MimeType xlt = new MimeType("application/vnd.ms-excel");
	/**
	 * xml and xsl share application/xml. Because the strings are identical, code keyed on
	 * contentType cannot tell the two apart.
	 */
	public final static MimeType xml = new MimeType("application/xml");
	public final static MimeType xpi = new MimeType("application/x-xpinstall");
	public final static MimeType xpm = new MimeType("image/x-xpixmap");
	public final static MimeType xsl = new MimeType("application/xml");
	public final static MimeType xtel = new MimeType("chemical/x-xtel");
	public final static MimeType xul = new MimeType("application/vnd.mozilla.xul+xml");
	public final static MimeType xwd = new MimeType("image/x-xwindowdump");
	public final static MimeType xyz = new MimeType("chemical/x-xyz");
	public final static MimeType zip = new MimeType("application/zip");
	/**
	 * zmt is the last constant, and its string is also held by dat, mop, mopcrt and mpc.
	 */
	public final static MimeType zmt = new MimeType("chemical/x-mopac-input");

	/**
	 * The only state of each instance is public and final, assigned once in the constructor and
	 * readable directly by any code. It holds exactly the string passed in, null or empty
	 * included, since no check is made. Java strings are case-sensitive, and one entry,
	 * chemical/x-molconn-Z, keeps a capital letter, so String.equals against a lowercased value
	 * returns false for it.
	 */
	public final String contentType;

	/**
	 * Stores the argument unchanged and does nothing else, so construction cannot fail on any
	 * input. Being public, it lets callers wrap types outside this list. Such an object never
	 * equals a constant here, even with the same string, because equality is identity.
	 */
	public MimeType(String contentType) {
		this.contentType = contentType;
	}
}
