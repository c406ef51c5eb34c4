// Runs at `initialize` (gmavenplus): puts the AARs' classes on Maven's class paths, compiles the resources with
// Debian's aapt into R classes and target/resources.ap_, writes Robolectric's test_config.properties, and copies the
// sources minus build-excludes.txt into <buildDir>/filtered-src, which both compilers read.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def out = new File(project.build.directory)
def aarsDir = new File(out, 'aars')
aarsDir.mkdirs()
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'

// 1. AARs: unpack, then point the artifact at classes.jar as a jar
def resDirs = []
def packages = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aarsDir, "${a.groupId}__${a.artifactId}__${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists()) {
        dir.deleteDir(); dir.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            if (e.directory) return
            if (e.name == 'classes.jar' || e.name == 'AndroidManifest.xml' || e.name == 'R.txt'
                    || e.name.startsWith('res/') || e.name.startsWith('libs/')) {
                def f = new File(dir, e.name); f.parentFile.mkdirs()
                f.withOutputStream { os -> os << zip.getInputStream(e) }
            }
        }
        zip.close()
        if (!new File(dir, 'classes.jar').exists()) {   // an AAR with resources only
            new java.util.zip.ZipOutputStream(new FileOutputStream(new File(dir, 'classes.jar'))).close()
        }
        if (new File(dir, 'res').exists()) shimRes(new File(dir, 'res'), frameworkRes)
        stamp.text = 'ok'
    }
    a.file = new File(dir, 'classes.jar')
    def handler = new DefaultArtifactHandler('jar'); handler.addedToClasspath = true
    a.artifactHandler = handler
    if (a.scope in ['compile', 'runtime', 'provided'] && new File(dir, 'res').exists()) {
        resDirs << new File(dir, 'res').path
        def m = new File(dir, 'AndroidManifest.xml')
        if (m.exists()) {
            def pkg = new groovy.xml.XmlSlurper().parse(m).@package.text()
            if (pkg && !packages.contains(pkg)) packages << pkg
        }
    }
}

new File(out, 'classpath.txt').text = project.artifacts.collect { it.file.path }.join(File.pathSeparator) + '\n'

// 2. resources
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appPackage = new groovy.xml.XmlSlurper().parse(manifest).@package.text()
def rDir = new File(out, 'generated-sources/r'); rDir.deleteDir(); rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', frameworkRes, '-J', rDir.path, '-F', new File(out, 'resources.ap_').path]
if (new File(base, 'src/main/res').exists()) cmd += ['-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it] }
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', new File(base, 'src/main/assets').path]
packages.remove(appPackage)
if (packages) cmd += ['--extra-packages', packages.join(':')]
new File(out, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
def proc = cmd.execute()
def err = new StringBuffer(); def sout = new StringBuffer()
proc.consumeProcessOutput(sout, err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// 3. Robolectric's settings
def tc = new File(out, 'test-classes/com/android/tools'); tc.mkdirs()
def props = "android_resource_apk=${new File(out, 'resources.ap_').path}\n" +
        "android_custom_package=${appPackage}\n" +
        "android_merged_manifest=${manifest.path}\n"
if (new File(base, 'src/main/assets').exists()) props += "android_merged_assets=${new File(base, 'src/main/assets').path}\n"
new File(tc, 'test_config.properties').text = props

// 4. sources minus the left-out list
def excludesPath = session.userProperties['excludes'] ?: project.properties['excludes']
def excluded = [] as Set
if (excludesPath && excludesPath != 'none') {
    new File(excludesPath).eachLine { line ->
        def p = line.replaceAll(/#.*/, '').trim()
        if (p) {
            if (!new File(base, p).exists()) log.warn("build-excludes: no such file: " + p)
            excluded << p
        }
    }
}
def copyTree = { String from, File to ->
    def src = new File(base, from)
    if (!src.exists()) return
    src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = base.toPath().relativize(f.toPath()).toString()
        if (excluded.contains(rel)) return
        def target = new File(to, src.toPath().relativize(f.toPath()).toString())
        target.parentFile.mkdirs()
        target.bytes = f.bytes
    }
}
def filtered = new File(out, 'filtered-src'); filtered.deleteDir()
copyTree('src/main/java', new File(filtered, 'main/java'))
copyTree('stubs/sdk/java', new File(filtered, 'main/java'))
copyTree('src/test/java', new File(filtered, 'test/java'))
copyTree('stubs/server/java', new File(filtered, 'test/java'))
def resources = new File(out, 'test-classes')
if (new File(base, 'stubs/server/data.json').exists()) {
    new File(resources, 'stubs/server').mkdirs()
    new File(resources, 'stubs/server/data.json').bytes = new File(base, 'stubs/server/data.json').bytes
}
log.info("prepare: ${resDirs.size()} AAR res dirs, ${packages.size()} library R packages, ${excluded.size()} files left out")

// AAPT2-only constructs in library resources that aapt v1 rejects
def shimRes(File res, String frameworkRes) {
    def frameworkAttrs = frameworkAttrNames(frameworkRes)
    res.eachDir { d ->
        def m = (d.name =~ /-v(\d+)/)
        if (m.find() && (m.group(1) as int) >= 30) d.deleteDir()
    }
    def macros = [:]
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
        (f.text =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
    }
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def orig = t
        def values = f.parentFile.name.startsWith('values')
        for (int i = 0; i < 5 && t.contains('@macro/'); i++) {
            t = t.replaceAll(/@macro\/([A-Za-z0-9_]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
        }
        if (values) {
            t = t.replaceAll(/(?s)<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
            t = t.replaceAll(/<id\s+name=/, '<item type="id" name=')
            t = t.replaceAll(/<item type="id" (name="[^"]+")\s*>\s*<\/id>/, '<item type="id" $1/>')
            t = t.replaceAll(/<dimen\s+name="([^"]+)">\s*([0-9.]+%)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            t = t.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
                def seen = [] as Set
                block.replaceAll(/<attr\s+([^>]*?)name="([^"]+)"([^>]*?)(\/>|>(?s:.*?)<\/attr>)/) { all, pre, n, post, rest ->
                    if (n.startsWith('android:')) {
                        def bare = n.substring(8)
                        if (!frameworkAttrs.contains(bare)) n = 'android_' + bare
                        else if (seen.contains(n)) return ''
                        seen << n
                        if (n.startsWith('android_')) return "<attr name=\"${n}\" format=\"float\"/>"
                        return "<attr name=\"${n}\"/>"
                    }
                    if (seen.contains(n)) return ''
                    seen << n
                    return all
                }
            }
            t = t.replaceAll(/<item\s+name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*<\/item>/) { all, n ->
                frameworkAttrs.contains(n) ? all : ''
            }
        } else {
            t = t.replaceAll(/"@id\//, '"@+id/')
            t = t.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> frameworkAttrs.contains(n) ? all : '' }
        }
        if (t != orig) f.text = t
    }
}

def frameworkAttrNames(String frameworkRes) {
    if (binding.hasVariable('frameworkAttrCache')) return binding.getVariable('frameworkAttrCache')
    def names = [] as Set
    def p = ['aapt', 'dump', 'resources', frameworkRes].execute()
    p.inputStream.eachLine { l ->
        def m = (l =~ /android:attr\/([A-Za-z0-9_]+)/)
        if (m.find()) names << m.group(1)
    }
    p.waitFor()
    binding.setVariable('frameworkAttrCache', names)
    return names
}
