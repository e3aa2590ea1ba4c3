// Build step for Maven (phase initialize): makes the AARs usable by kotlinc, javac and surefire,
// compiles the app's and the libraries' resources with Debian's aapt into R classes and the
// resources apk that Robolectric reads, and copies the sources less the files pom.xml leaves out.
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def appPackage = 'com.ixronor.videoplayer'
def fwRes = binding.hasVariable('frameworkRes') ? frameworkRes : '/usr/share/android-framework-res/framework-res.apk'

// 1. sources less the excluded files
def excluded = (binding.hasVariable('excludedSources') ? excludedSources : '').split(/\s+/).findAll { it }.toSet()
def srcOut = new File(target, 'main-src')
srcOut.deleteDir()
def srcIn = new File(base, 'src/main/java')
srcIn.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcIn.toPath().relativize(f.toPath()).toString()
    if (!excluded.contains(rel)) {
        def out = new File(srcOut, rel)
        out.parentFile.mkdirs()
        out.bytes = f.bytes
    }
}

// 2. unpack the AARs and put their jars on the classpath
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def aarsDir = new File(target, 'aars')
def libs = []
def resolved = new LinkedHashSet()
project.artifacts.each { a ->
    if (a.file != null && a.file.name.endsWith('.aar')) {
        def dir = new File(aarsDir, a.groupId + '_' + a.artifactId)
        if (!new File(dir, '.done').exists()) {
            dir.deleteDir()
            new ZipFile(a.file).withCloseable { zip ->
                zip.entries().findAll { !it.directory && !it.name.startsWith('jni/') }.each { e ->
                    def out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.bytes = zip.getInputStream(e).bytes
                }
            }
            def res = new File(dir, 'res')
            if (res.exists()) res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
                if (!f.name.endsWith('.xml')) return
                def t = f.getText('UTF-8')
                def n = t
                if (f.parentFile.name.startsWith('values')) {
                    n = n.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    n = n.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                    n = n.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
                } else {
                    n = n.replace('="@id/', '="@+id/')
                }
                if (n != t) f.setText(n, 'UTF-8')
            }
            new File(dir, '.done').text = 'ok'
        }
        def classes = new File(dir, 'classes.jar')
        if (!classes.exists()) {
            new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
        }
        a.file = classes
        a.artifactHandler = jarHandler
        resolved << a
        def libDir = new File(dir, 'libs')
        if (libDir.exists()) libDir.eachFileMatch(~/.*\.jar/) { j ->
            def la = new DefaultArtifact(a.groupId, a.artifactId + '-' + j.name.replace('.jar', ''), a.version,
                    a.scope, 'jar', null, jarHandler)
            la.file = j
            resolved << la
        }
        libs << [artifact: a, dir: dir, depth: a.dependencyTrail ? a.dependencyTrail.size() : 0]
    } else {
        resolved << a
    }
}
project.resolvedArtifacts = resolved

// 3. aapt: the app's R, the resources apk, R.txt
def rOut = new File(target, 'generated-sources/r')
rOut.deleteDir()
rOut.mkdirs()
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-I', fwRes,
           '-J', rOut.path, '-F', apk.path, '--output-text-symbols', target.path]
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
cmd += ['-S', new File(base, 'src/main/res').path]
def ordered = libs.sort { l -> l.depth }
ordered.each { l -> if (new File(l.dir, 'res').exists()) cmd += ['-S', new File(l.dir, 'res').path] }
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) {
    throw new RuntimeException('aapt failed:\n' + err)
}

// 4. each library's R from its R.txt, with the app's final values
def values = [:]
new File(target, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) values[m[0][2] + '/' + m[0][3]] = m[0][4]
}
def byPackage = [:]
ordered.each { l ->
    def rtxt = new File(l.dir, 'R.txt')
    def mf = new File(l.dir, 'AndroidManifest.xml')
    if (!rtxt.exists() || !mf.exists()) return
    def pkg = new XmlSlurper().parse(mf).@package.text()
    if (!pkg || pkg == appPackage) return
    def types = byPackage.computeIfAbsent(pkg) { [:] }
    rtxt.eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (!m) return
        def (kind, type, name) = [m[0][1], m[0][2], m[0][3]]
        def v = values[type + '/' + name] ?: (kind == 'int' ? '0' : '{ }')
        types.computeIfAbsent(type) { [:] }[name] = [kind, v]
    }
}
byPackage.each { pkg, types ->
    def sb = new StringBuilder('package ' + pkg + ';\n\npublic final class R {\n')
    types.each { type, syms ->
        sb << '  public static final class ' << type << ' {\n'
        syms.each { name, kv ->
            sb << '    public static final ' << kv[0] << ' ' << name << ' = ' << (kv[0] == 'int' ? kv[1] : 'new int[]' + kv[1]) << ';\n'
        }
        sb << '  }\n'
    }
    sb << '}\n'
    def out = new File(rOut, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.text = sb.toString()
}

// 5. what Robolectric reads
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = appPackage
if (assets.exists()) props['android_merged_assets'] = assets.absolutePath
cfg.withWriter { props.store(it, null) }
